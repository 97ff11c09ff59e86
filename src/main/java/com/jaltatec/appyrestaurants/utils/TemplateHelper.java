/*
 * Maps a one-letter template code and a logo shape to a home-fragment layout resource. A static
 * table is keyed by the lower-case letter followed by the lower-case shape, such as "bsquare"; it
 * is filled once when the class loads and only read after that. getLayout checks the code against
 * the letter pattern, then checks the shape, then looks up the key. Each rejection shows a long
 * toast with the reason and throws IllegalArgumentException, so callers get either a layout id
 * from the table or an exception.
 */
package com.jaltatec.appyrestaurants.utils;

import android.content.Context;
import android.widget.Toast;

import com.seltatec.stylebys.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateHelper {

    /**
     * matches() needs the whole code to fit, so exactly one letter from a to w, in either case,
     * passes; "ab", "x" and an empty code fail.
     */
    private static String PATTERN_TEMPLATE_CODE = "[a-wA-W]{1}";

    /**
     * These are the letters with entries in the table, and each is paired with both logo shapes
     * below.
     */
    private static String TEMPLATE_TYPE_A = "a";
    private static String TEMPLATE_TYPE_B = "b";
    private static String TEMPLATE_TYPE_C = "c";
    private static String TEMPLATE_TYPE_D = "d";
    private static String TEMPLATE_TYPE_E = "e";
    private static String TEMPLATE_TYPE_F = "f";
    private static String TEMPLATE_TYPE_G = "g";
    private static String TEMPLATE_TYPE_H = "h";
    private static String TEMPLATE_TYPE_I = "i";
    private static String TEMPLATE_TYPE_J = "j";
    private static String TEMPLATE_TYPE_K = "k";
    private static String TEMPLATE_TYPE_L = "l";
    private static String TEMPLATE_TYPE_M = "m";
    private static String TEMPLATE_TYPE_N = "n";
    private static String TEMPLATE_TYPE_O = "o";
    private static String TEMPLATE_TYPE_P = "p";
    private static String TEMPLATE_TYPE_W = "w";

    /**
     * These must stay lower-case to match the lower-cased lookup key built in getLayout.
     */
    private static String TEMPLATE_LOGO_CIRCLE = "circle";
    private static String TEMPLATE_LOGO_SQUARE = "square";

    /**
     * The key is letter plus shape, e.g. "a" + "circle" = "acircle", and the value is an R.layout
     * id. Only the static block below writes to it.
     */
    private static final Map<String, Integer> mTemplateMapping = new HashMap<>();

    static {
        // Sixteen letters with two shapes each give 32 entries.
        mTemplateMapping.put(TEMPLATE_TYPE_A+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_a_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_A+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_a_square);

        mTemplateMapping.put(TEMPLATE_TYPE_B+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_b_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_B+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_b_square);

        mTemplateMapping.put(TEMPLATE_TYPE_C+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_c_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_C+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_c_square);

        mTemplateMapping.put(TEMPLATE_TYPE_D+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_d_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_D+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_d_square);

        mTemplateMapping.put(TEMPLATE_TYPE_E+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_e_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_E+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_e_square);

        mTemplateMapping.put(TEMPLATE_TYPE_F+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_f_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_F+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_f_square);

        mTemplateMapping.put(TEMPLATE_TYPE_G+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_g_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_G+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_g_square);

        mTemplateMapping.put(TEMPLATE_TYPE_H+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_h_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_H+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_h_square);

        mTemplateMapping.put(TEMPLATE_TYPE_I+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_i_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_I+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_i_square);

        mTemplateMapping.put(TEMPLATE_TYPE_J+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_j_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_J+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_j_square);

        mTemplateMapping.put(TEMPLATE_TYPE_K+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_k_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_K+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_k_square);

        mTemplateMapping.put(TEMPLATE_TYPE_M+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_m_square);
        mTemplateMapping.put(TEMPLATE_TYPE_M+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_m_square);

        mTemplateMapping.put(TEMPLATE_TYPE_N+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_n_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_N+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_n_square);

        mTemplateMapping.put(TEMPLATE_TYPE_O+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_o_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_O+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_o_square);

        mTemplateMapping.put(TEMPLATE_TYPE_P+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_p_circle);
        mTemplateMapping.put(TEMPLATE_TYPE_P+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_p_square);

        mTemplateMapping.put(TEMPLATE_TYPE_W+ TEMPLATE_LOGO_CIRCLE, R.layout.fragment_home_w_square);
        mTemplateMapping.put(TEMPLATE_TYPE_W+ TEMPLATE_LOGO_SQUARE, R.layout.fragment_home_w_square);
    }

    /**
     * Return layout id according to input template code and logo type
     * @param templateCode template code
     * @param templateLogo logo type, "circle" or "square"
     * @param context used to show the error message
     * @return layout id or throw an RuntimeException, also for a letter without a layout
     */
    public static int getLayout(String templateCode, String templateLogo,  Context context) {

        Pattern pattern = Pattern.compile(PATTERN_TEMPLATE_CODE);
        Matcher matcher = pattern.matcher(templateCode);

        // Order matters for the message: a bad code is reported even if the shape is also bad.
        if (!matcher.matches()) {
            final String message = "There is no template with code " + templateCode + "! Template code should be in interval a-w!";
            // This call never returns normally, so the checks and the lookup that follow are not
            // reached.
            showErrorMessageAndThrow(context, message);
        } else if (!templateLogo.equalsIgnoreCase(TEMPLATE_LOGO_CIRCLE) && !templateLogo.equalsIgnoreCase(TEMPLATE_LOGO_SQUARE)) {
            final String message = "There is no such template logo type - " + templateLogo + "! Template logo should be \"circle\" or \"square\" !";
            showErrorMessageAndThrow(context, message);
        }

        // Mapping keys are lower case, while code and logo are accepted in any case. Some letters
        // of the interval, such as l, have no layout.
        Integer layout = mTemplateMapping.get((templateCode + templateLogo).toLowerCase(Locale.ENGLISH));
        // Reached for codes the pattern allows but the table lacks, e.g. "q" + "circle" gives
        // "qcircle", which has no entry.
        if (layout == null) {
            showErrorMessageAndThrow(context, "There is no template with code " + templateCode + "!");
        }
        // The value is non-null here, since the branch above throws; auto-unboxing yields the int.
        return layout;
    }

    /**
     * Shows the message as a long toast, then throws it as IllegalArgumentException. Creating the
     * toast needs a thread with a Looper, usually the main thread.
     */
    private static void showErrorMessageAndThrow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        throw new IllegalArgumentException(message);
    }
}
