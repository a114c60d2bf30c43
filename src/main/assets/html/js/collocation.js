// Script of a collocation page. The app defines phat_am_1 (BrE) and phat_am_2 (AmE) before this
// file: the path of the clip stored on the device, or '' when it is not stored.
var clipPlayer = null;

function playClip(src) {
    if (clipPlayer) {
        clipPlayer.pause();
    }
    clipPlayer = new Audio(src);
    clipPlayer.play();
}

// A tapped clip span plays the stored copy when there is one, else its remote address.
$(document).on('click', '[data-src-mp3]', function (e) {
    e.preventDefault();
    var src = $(this).attr('data-src-mp3');
    if ($(this).hasClass('brefile') && phat_am_1 !== '') {
        src = 'file://' + phat_am_1;
    } else if ($(this).hasClass('amefile') && phat_am_2 !== '') {
        src = 'file://' + phat_am_2;
    }
    playClip(src);
});

// A tapped picture opens in the app's picture screen.
$(document).on('click', 'img', function () {
    OK.CallImage(this.src);
});
