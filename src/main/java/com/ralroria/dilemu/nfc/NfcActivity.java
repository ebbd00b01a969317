/*
 * Turns a scanned NFC tag into navigation. While the activity is resumed it claims tag-discovery
 * intents for MifareClassic or NfcA tags and reads the first NDEF record as text. If that text
 * starts with the "dilemu" marker, the rest is parsed as NfcPayload JSON and opens either the
 * video player or a web page, then this activity finishes. A tag reaches it in one of two ways: as
 * the launching intent, handled in onResume, or, because the pending intent is single-top, through
 * onNewIntent.
 */
package com.ralroria.dilemu.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;

public class NfcActivity extends BaseTitleActivity {

    /**
     * Gates handling of the launch intent in onResume; it starts true and no code in this class
     * changes it.
     */
    private boolean handleOnResume = true;

    /**
     * Obtained in onCreate; onResume and onPause use it without a null check, relying on onCreate
     * finishing the activity first when there is no usable adapter.
     */
    private NfcAdapter adapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private String[][] techLists;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        setTitleText("NFC搜索");

        logSamplePayload();

        // A null adapter means no NFC hardware, and a disabled one gets a different toast; both
        // finish and return before the dispatch fields are built, so the activity ends without
        // reaching onResume.
        adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            ToastUtils.show(this, getResources().getString(R.string.no_nfc));
            finish();
            return;
        } else if (!adapter.isEnabled()) {
            ToastUtils.show(this, getResources().getString(R.string.open_nfc));
            finish();
            return;
        }
        // Targets this same class with FLAG_ACTIVITY_SINGLE_TOP, so a tag scanned while the
        // activity is on top arrives in onNewIntent instead of creating another instance.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        tech.addCategory("*/*");
        intentFilters = new IntentFilter[]{tech};
        // Each inner array is a separate alternative, so a tag matches if it supports
        // MifareClassic, or independently if it supports NfcA.
        techLists = new String[][]{new String[]{MifareClassic.class.getName()}, new String[]{NfcA.class.getName()}};
    }

    /**
     * Serialises a web-type payload with Gson and logs the JSON, showing the exact text a tag must
     * carry after the marker.
     */
    private void logSamplePayload() {
        NfcPayload nfcPayload = new NfcPayload();
        nfcPayload.a = 1;
        nfcPayload.c = "http://203.0.113.1/article/2_rybb.html?id=2";
        Logger.withCallerInfo(new Gson().toJson(nfcPayload));
    }

    @Override protected void onResume() {
        super.onResume();

        // Foreground dispatch is enabled on every resume and disabled in onPause, so the two calls
        // must stay paired.
        adapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        // Handle a tag that started this activity
        if (handleOnResume && NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
            handleNdefText(readNdefPayload(getIntent()));
        }
    }

    @Override protected void onPause() {
        // Dispatch is released before super.onPause(), while the activity is still in the
        // foreground.
        adapter.disableForegroundDispatch(this);
        super.onPause();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            handleNdefText(readNdefPayload(intent));
        }
    }

    /**
     * Example: the text dilemu{"a":0,"b":1} loses its six-character marker, parses to a=0 and b=1,
     * and opens video 1. A JSON error, or a null result such as Gson gives for an empty remainder,
     * only logs and returns, and an a other than 0 or 1 does nothing.
     */
    private void handleNdefText(String payLoadStr) {
        if (payLoadStr.startsWith("dilemu")) {
            // 1:接bean的Json串 拼接到"dilemu"字符串后面 2:开头的"dilemu"做识别用
            //            {"a":0,"b":1}  0:Video 1:Web
            //            {"a":1,"c":"http://www.baidu.com"}
            payLoadStr = payLoadStr.substring("dilemu".length());
            NfcPayload data;
            try {
                data = new Gson().fromJson(payLoadStr, NfcPayload.class);
            } catch (JsonParseException e) {
                data = null;
            }
            if (data == null) {
                Logger.withCallerInfo("invalid dilemu payload");
                return;
            }
            switch (data.a) {
                case 0:
                    openVideo(data.b);
                    break;
                case 1:
                    openWeb(data.b, data.c);
                    break;
            }
        } else {
            Logger.withCallerInfo("is not dilemu");
        }
    }

    /**
     * Passes the id as a long extra and finishes, so back navigation skips this screen.
     */
    private void openVideo(long videoId) {
        Bundle bundle = new Bundle();
        bundle.putLong(VideoPlayActivity.EXTRA_VIDEO_ID, videoId);
        ActivityNavigator.startActivity(this, VideoPlayActivity.class, bundle);
        finish();
    }

    /**
     * Puts the url in the bundle under the key extra_url and finishes this activity, as openVideo
     * does.
     */
    private void openWeb(long videoId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        ActivityNavigator.startActivity(this, BaseWebActivity.class, bundle);
        finish();
    }

    /**
     * Decodes the payload bytes of the first record of the first NDEF message with the platform
     * default charset. When the intent carries no NDEF messages it returns an empty string, which
     * handleNdefText logs as not matching the marker.
     */
    private String readNdefPayload(Intent intent) {
        String payload = "";
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs != null) {
            NdefMessage msg = (NdefMessage) rawMsgs[0];
            NdefRecord[] records = msg.getRecords();
            payload = new String(records[0].getPayload());
        }
        return payload;
    }
}
