/*
 * Stand-in for the ShareSDK sign-in service (not served by any registry). showUser asks for an
 * account name in a plain dialog, in place of the platform's sign-in page, and keeps it until
 * removeAccount(); the result reaches the listener on a worker thread.
 */
package cn.sharesdk.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    SharedPreferences store() {
        return context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
    }

    public PlatformDb getDb() {
        return new PlatformDb(store());
    }

    public boolean isValid() {
        return !getDb().getUserId().isEmpty();
    }

    public void removeAccount() {
        store().edit().clear().apply();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub; in ShareSDK, true stops sign-in through the platform's
     * installed app.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * The account argument is ignored here; ShareSDK uses it to fetch that user's details, with
     * null meaning the signed-in user.
     */
    public void showUser(String account) {
        final EditText input = new EditText(context);
        input.setHint(name);
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String user = input.getText().toString().trim();
                    if (user.isEmpty()) {
                        report(false, null);
                        return;
                    }
                    store().edit().putString("userId", user).putString("userName", user).apply();
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("nickname", user);
                    report(true, info);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> report(false, null))
                .setCancelable(false)
                .show();
    }

    private void report(final boolean complete, final HashMap<String, Object> info) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Thread(() -> {
            if (complete) {
                l.onComplete(Platform.this, ACTION_USER_INFOR, info);
            } else {
                l.onCancel(Platform.this, ACTION_USER_INFOR);
            }
        }, "ShareSDK").start();
    }
}
