/*
 * Robolectric tests of PwdFragment's number pad, storing passwords through LitePal's SmxcModel
 * rows. pad writes the private type field by reflection before Jobs.host brings the fragment up,
 * type taps keys by their labels, and hint maps the prompt text that is showing to a short word.
 * The tests check that a first entry sets a password and later entries are checked against it,
 * that slots keep separate passwords, and what happens when no slot is set.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torteren.replacement.assistant.activity.AlbumPrivateActivity;
import com.torteren.replacement.assistant.entity.SmxcModel;
import com.torteren.replacement.assistant.fragment.PwdFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** PwdFragment's number pad, hosted as a screen would host it: with its slot type set first. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPwdTest {

    /**
     * type must be set before the fragment is hosted, because the pad's mode and password come
     * from the value it has at that point.
     */
    private static PwdFragment pad(int type) throws Exception {
        PwdFragment f = new PwdFragment();
        Field t = PwdFragment.class.getDeclaredField("type");
        t.setAccessible(true);
        t.setInt(f, type);
        return Jobs.host(f);
    }

    /** Taps the keys; 'x' is the delete key. */
    private static void type(PwdFragment f, String keys) {
        for (char c : keys.toCharArray()) {
            Jobs.find(f.requireView(), c == 'x' ? "删除" : String.valueOf(c)).performClick();
        }
    }

    /**
     * Returns "?" when none of the three prompts is showing, so an assert reports an unexpected
     * state instead of throwing.
     */
    private static String hint(PwdFragment f) {
        return Jobs.find(f.requireView(), "请输入密码") != null ? "check"
                : Jobs.find(f.requireView(), "请设置4位密码") != null ? "set"
                : Jobs.find(f.requireView(), "密码错误，请重新输入") != null ? "wrong" : "?";
    }

    @Test
    public void rightPasswordOpensPrivateAlbumWrongOneDoesNot() throws Exception {
        PwdFragment f = pad(1);
        Activity host = f.requireActivity();
        assertEquals("set", hint(f));
        // Keys 1, 2, 9, then delete removes the 9, and 3, 4 complete "1234", which is stored in
        // the first row for slot 1.
        type(f, "129x34");
        assertEquals("1234", LitePal.findAll(SmxcModel.class).get(0).getPass());
        assertEquals("check", hint(f));
        type(f, "1299");
        assertEquals("wrong", hint(f));
        // A wrong entry starts nothing; the right one opens the private album and resets every dot
        // to ○.
        assertNull(shadowOf(host).getNextStartedActivity());
        type(f, "1234");
        assertEquals(AlbumPrivateActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNotNull("entry cleared", Jobs.find(f.requireView(), "○"));
        assertNull(Jobs.find(f.requireView(), "●"));

        // A fresh pad for the same slot finds the stored password, so it starts in check mode.
        PwdFragment again = pad(1);
        assertEquals("check", hint(again));
        type(again, "1234");
        assertNotNull(shadowOf(again.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void slotSixKeepsItsOwnPassword() throws Exception {
        PwdFragment f = pad(6);
        assertEquals("set", hint(f));
        type(f, "5678");
        PwdFragment again = pad(6);
        assertEquals("check", hint(again));
        type(again, "1111");
        assertEquals("wrong", hint(again));
        // Slot 6 stores into the sixth row, index 5, and a wrong entry there does not overwrite
        // it.
        assertEquals("5678", LitePal.findAll(SmxcModel.class).get(5).getPass());
    }

    @Test
    public void withoutSlotTypeNoPasswordIsLoadedSetOrMatched() throws Exception {
        // With type -1, the pad asks to check instead of set, rejects "0000", starts nothing and
        // leaves the first row's password empty.
        PwdFragment f = pad(-1);
        assertEquals("check", hint(f));
        type(f, "0000");
        assertEquals("wrong", hint(f));
        assertNull(shadowOf(f.requireActivity()).getNextStartedActivity());
        assertEquals("", LitePal.findAll(SmxcModel.class).get(0).getPass());
    }
}
