/*
 * The privacy policy opens as a screen of its own. onCreate builds the dialog, wires its close
 * button and only then shows it, so the button works as soon as the dialog appears.
 */
package org.cocos2dx.javascript.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sycy.fmltdz.nearme.gamecenter.R;

import org.cocos2dx.javascript.ui.view.PrivacyDialog;

/**
 * Shows the privacy policy in a PrivacyDialog. The dialog can't be cancelled, so its close
 * button is the way out: it dismisses the dialog and ends this screen.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.findViewById(R.id.btn_privacy_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish(), so its window closes before the
                // activity that owns it ends.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
