package com.dalrovik.module.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.module.home.activity.HomeActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab and the screens it opens, their requests behind a loading dialog. */
public abstract class MineTestCase extends AppTestCase {

    private ActivityController<HomeActivity> home;

    /** HomeActivity showing the mine tab, its status request answered. */
    protected HomeActivity openMine() {
        home = create(HomeActivity.class, new Intent(app, HomeActivity.class));
        click(home.get(), R.id.rl_mine);
        waitIdle();
        return home.get();
    }

    /** The user comes back to the mine tab from another screen. */
    protected void returnToMine() {
        home.pause().stop().restart().start().resume();
        waitIdle();
    }

    /** Waits until no loading dialog is up. The screen's requests share one dialog: the first to end closes it. */
    protected void waitIdle() {
        waitUntil("the loading dialog to close", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
