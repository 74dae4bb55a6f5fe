/** Stand-in for the QMUI arch activity base (not served by any registry here): only the members this app calls. */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    /**
     * Every back press goes through doOnBackPressed, so screens override that one.
     */
    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Default back handling: the activity's own back (finishes it).
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
