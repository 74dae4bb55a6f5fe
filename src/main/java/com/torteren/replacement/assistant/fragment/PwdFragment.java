/*
 * Guards a private-files screen with a numeric password kept in one of six database slots; `type`
 * picks the slot. On each init the slot rows are created if fewer than six exist, then reloaded.
 * The chosen slot's stored password either goes to the PasswordNumberView as the value to check,
 * or, when empty, the view is put into type 0 so that a password can be entered. The view then
 * calls back. A correct entry opens AlbumPrivateActivity, and a newly set password is written to
 * the same slot row.
 */
package com.torteren.replacement.assistant.fragment;

import android.content.Intent;

import butterknife.BindView;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.AlbumPrivateActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.entity.SmxcModel;
import com.torteren.replacement.assistant.view.pwd.PasswordNumberView;
import com.torteren.replacement.assistant.view.pwd.PasswordViewListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PwdFragment extends AdFragment {
    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.password_number)
    PasswordNumberView passwordNumber;
    /**
     * No code here assigns this field. At -1, or any value outside 1..6, no switch case matches,
     * so init loads no password and onSet saves nothing.
     */
    int type = -1;
    String Title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pwd;
    }

    /**
     * The listener parameters named password shadow this field, so onSet stores the newly typed
     * value, not this loaded one.
     */
    private String password = "";
    /**
     * Indexed by slot number minus one in both init and onSet. The loop in init leaves at least
     * six rows in it.
     */
    private List<SmxcModel> list = new ArrayList<>();

    @Override
    protected void init() {
        topBar.setTitle("私密文件").setTextSize(QMUIDisplayHelper.dp2px(mContext, 25));
        // Rows are read again on each init. Slot n uses row n-1 in the order findAll returns them;
        // the six slot rows are made here the first time, with no password set.
        for (int i = LitePal.findAll(SmxcModel.class).size(); i < 6; i++) new SmxcModel().save();
        list = LitePal.findAll(SmxcModel.class);
        // Slots 1 to 6 are loaded here, as onSet below writes them.
        switch (type) {
            case 1:
                password = list.get(0).getPass();
                // An empty stored password gives the view no value to compare against and calls
                // setPasswordType(0) instead. Otherwise the stored text becomes the view's local
                // password.
                if (password.isEmpty()) {
                    passwordNumber.setPasswordType(0);
                } else {
                    passwordNumber.setLocalPassword(password);
                }
                break;
            case 2:
                password = list.get(1).getPass();
                if (password.isEmpty()) {
                    passwordNumber.setPasswordType(0);
                } else {
                    passwordNumber.setLocalPassword(password);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Same lookup as cases 1 and 2, done by arithmetic: type 4 reads list.get(3), the
                // fourth row findAll returned.
                password = list.get(type - 1).getPass();
                if (password.isEmpty()) {
                    passwordNumber.setPasswordType(0);
                } else {
                    passwordNumber.setLocalPassword(password);
                }
                break;
        }
        passwordNumber.setListener(new PasswordViewListener() {
            @Override
            public void onSuccess(String password) {
                // The typed digits are cleared after the album is opened, so the entry is empty
                // when the user comes back to this screen.
                startActivity(new Intent(mContext, AlbumPrivateActivity.class));
                passwordNumber.deleteAllChars();
            }

            @Override
            public void onFail(String password) {
            }

            @Override
            public void onSet(String password) {
                // The new instance is replaced in every matched case. For an unmatched type it is
                // never saved, so nothing is written.
                SmxcModel _model = new SmxcModel();
                switch (type) {
                    case 1:
                        _model = list.get(0);
                        _model.setPass(password);
                        // The row is updated by its own id. The same object stays in list, so the
                        // in-memory copy also holds the new password until the next init reloads
                        // it.
                        _model.update(_model.getId());
                        break;
                    case 2:
                        _model = list.get(1);
                        _model.setPass(password);
                        _model.update(_model.getId());
                        break;
                    case 3:
                        _model = list.get(2);
                        _model.setPass(password);
                        _model.update(_model.getId());
                        break;
                    case 4:
                        _model = list.get(3);
                        _model.setPass(password);
                        _model.update(_model.getId());
                        break;
                    case 5:
                        _model = list.get(4);
                        _model.setPass(password);
                        _model.update(_model.getId());
                        break;
                    case 6:
                        _model = list.get(5);
                        _model.setPass(password);
                        _model.update(_model.getId());
                        break;
                }
            }
        });
    }
}
