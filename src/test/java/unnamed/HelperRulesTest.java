/*
 * Runs the shared string, pinyin, density and network helpers under Robolectric with fixed inputs
 * and checks each result. The pinyin helper is a singleton and the others are static calls. The
 * density test pins the screen density through a resource qualifier. The network test swaps the
 * shadowed ConnectivityManager's active network between steps, so each assertion reads the state
 * set just above it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Rules of the shared helpers that screens and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    /** InstalledAppScanner files an app under the first letter of this pinyin. */
    @Test
    public void pinyinSpellsChineseAndKeepsOtherCharacters() {
        // Chinese characters become lowercase toneless pinyin joined with no spaces, while Latin
        // letters and digits pass through unchanged; "QQ空间" keeps its capitals.
        PinyinHelper pinyin = PinyinHelper.getInstance();
        assertEquals("weixin", pinyin.toPinyin("微信"));
        assertEquals("QQkongjian", pinyin.toPinyin("QQ空间"));
        assertEquals("360weishi", pinyin.toPinyin("360卫士"));
        // Expects "lv", with v written where pinyin has ü.
        assertEquals("lv", pinyin.toPinyin("绿"));
    }

    /** Blank input is rejected by the callers after they strip spaces, not by isEmpty. */
    @Test
    public void emptyAndEqualHandleNull() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty tests only null and zero length, so a string of spaces counts as non-empty.
        assertFalse(StringUtils.isEmpty("  "));
        // Two nulls count as equal, but a null against a non-null is unequal, as the next line
        // shows.
        assertTrue(StringUtils.isEqual(null, null));
        assertFalse(StringUtils.isEqual("6", null));
        // isSame is also false when either side is null.
        assertFalse(StringUtils.isSame(null, "8"));
        assertTrue(StringUtils.equals("com.tencent.mm", "com.tencent.mm"));
    }

    /**
     * The hdpi qualifier fixes the density at 1.5, so every dp value below is multiplied by 1.5.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void dipToPxRoundsToTheNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // 9 × 1.5 = 13.5 rounds up to 14, 1 × 1.5 = 1.5 rounds to 2, and 0.3 × 1.5 = 0.45 falls to
        // 0. All three method names round halves up rather than truncating or taking the ceiling.
        assertEquals(14, DensityUtils.dipToPx(context, 9f));   // 13.5
        assertEquals(2, DensityUtils.dp2px(context, 1f));      // 1.5
        assertEquals(0, DensityUtils.dpToPx(context, 0.3f));   // 0.45
    }

    @Test
    public void networkStateFollowsTheActiveConnection() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A Wi-Fi network that is disconnected makes both checks false, so isWifi looks at the
        // connection state and not only at the type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
        assertFalse(NetworkUtils.isWifi(context));

        // A connected mobile network counts as connected but not as Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isConnected(context));
        assertFalse(NetworkUtils.isWifi(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isWifi(context));

        // With no active network at all, the check must answer false rather than fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(context));
    }
}
