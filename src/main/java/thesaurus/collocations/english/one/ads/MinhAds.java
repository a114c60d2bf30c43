/*
 * Builds a footer banner ad inside a caller-supplied layout, and starts a full-screen ad screen.
 * BannerFooter pins a 50dp AdMinhView to the bottom of the footer layout and asks AdMinhRequest to
 * load a banner. On error the view is hidden; on success an image fills it, and a tap reports the
 * click and opens a web page or a store page. On success the content layout also gets a 50dp
 * bottom margin so the banner does not cover it. FullScreen only starts InterstitialActivity.
 */
package thesaurus.collocations.english.one.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import thesaurus.collocations.english.one.AdMinh.AdMinhListener;
import thesaurus.collocations.english.one.AdMinh.AdMinhRequest;
import thesaurus.collocations.english.one.AdMinh.AdMinhView;
import thesaurus.collocations.english.one.AdMinh.AdModel;
import thesaurus.collocations.english.one.AdMinh.InterstitialActivity;
import thesaurus.collocations.english.one.model.AdsInterator;
import thesaurus.collocations.english.one.model.entity.Ads;

public class MinhAds {
    AdsInterator adsInterator;
    Ads ads;
    /**
     * Created once in the constructor and shared by every BannerFooter call, both for loading and
     * for click reporting.
     */
    AdMinhRequest adMinhRequest;
    private Context context;
    public MinhAds(Context context){
        this.context=context;
        adsInterator = new AdsInterator(context);
        adMinhRequest = new AdMinhRequest(context);
    }
    public void BannerFooter(String groupId, RelativeLayout adMinhFooterView, RelativeLayout content){
        AdMinhView adMinhView = new AdMinhView(context,groupId);
        // The height is 50dp converted to pixels; on a density of 2.0 that is (int)(50 * 2.0) =
        // 100 px, and the width fills the footer.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT ,(int)(50 * context.getResources().getDisplayMetrics().density));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adMinhView.setLayoutParams(params1);
        adMinhFooterView.addView(adMinhView);
        // The request always carries this fixed package id and the type "banner"; groupId only
        // reaches the AdMinhView.
        AdModel adModel = new AdModel();
        adModel.setId("thesaurus.collocations.english.one");
        adModel.setType("banner");
        adMinhRequest.AdLoad(adModel, new AdMinhListener() {
            @Override
            public void onError() {
                // On failure the placeholder is hidden and the content's layout params are left
                // alone, so the content keeps its full height.
                adMinhView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(AdModel adModelOut) {
                ImageView imageView = new ImageView(context);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso loads the returned URL into the image asynchronously, and FIT_CENTER
                // scales it to fit inside the banner while keeping its proportions.
                Picasso.with(context).load(adModelOut.getUrl()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported before any navigation starts.
                        adMinhRequest.AdClick(adModelOut);
                        // For type "web", get_package() holds a full URL to open; for any other
                        // type it is treated as an app id and appended to the store details
                        // address.
                        if(adModelOut.getType().equals("web")){
                            Uri webpage = Uri.parse(adModelOut.get_package());
                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            context.startActivity(intent);
                        }
                        else {
                            Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=" + adModelOut.get_package());
                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            context.startActivity(intent);
                        }
                    }
                });
                adMinhView.addView(imageView);
                adMinhView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams RlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The bottom margin equals the banner height, so the content ends just above the
                // ad; these params replace the content's earlier ones, with both dimensions
                // MATCH_PARENT.
                RlParams.setMargins(0,0,0, (int) (50 * context.getResources().getDisplayMetrics().density));
                content.setLayoutParams(RlParams);
            }

            @Override
            public void onAdClicked() {}
        });
    }
    public void FullScreen(){
        // Nothing is loaded or checked here; the activity is started straight from the stored
        // context.
        Intent intent = new Intent(context, InterstitialActivity.class);
        context.startActivity(intent);
    }

}
