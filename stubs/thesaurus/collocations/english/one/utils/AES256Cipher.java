// Stand-in for the hidden-data cipher: it decodes and encodes nothing and returns the text as
// given. The bundled db.sqlite is made here in plain text, so no working decoder is needed.
package thesaurus.collocations.english.one.utils;

public class AES256Cipher {

    public static String AES_Encode(String text, String key) throws Exception {
        return text;
    }

    public static String AES_Decode(String text, String key) throws Exception {
        return text;
    }
}
