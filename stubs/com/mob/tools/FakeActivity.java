// Stand-in for the share framework's tools library (com.mob): a screen object shown inside HostActivity,
// a real Activity that hands it its lifecycle and starts activities for it.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.mob.MobSDK;

public class FakeActivity {
    private static final String KEY = "fake_id";
    private static final SparseArray<FakeActivity> shown = new SparseArray<>();
    private static int nextId;
    protected Activity activity;

    public void show(Context context) {
        MobSDK.init(context);
        int id = ++nextId;
        shown.put(id, this);
        Intent intent = new Intent(context, HostActivity.class).putExtra(KEY, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onCreate() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void finish() {
        activity.finish();
    }

    public static class HostActivity extends Activity {
        private FakeActivity fake;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MobSDK.init(this);
            int id = getIntent().getIntExtra(KEY, 0);
            fake = shown.get(id);
            shown.remove(id);
            if (fake == null) {
                finish();
                return;
            }
            fake.activity = this;
            fake.onCreate();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            fake.onActivityResult(requestCode, resultCode, data);
        }
    }
}
