/*
 * Records the user's voice into the path passed in the file_name extra, driving an AudioRecorder
 * through start, pause, resume and stop from its buttons. Before each action it reads the
 * recorder's getState() value. The recorder reports back through a Messenger that wraps a
 * RecordHandler holding this activity. A finished recording is media-scanned and returned with
 * RESULT_OK. Leaving while recording or paused asks for confirmation first.
 */
package com.torridex.voicechanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.voicechangerhzqbtcmqzdhp.R;

public class RecordActivity extends Activity {
    private static final int DIALOG_ABANDON = 1;
    static final int DIALOG_START_ERROR = 2;

    static final int STATE_IDLE = 0;
    static final int STATE_RECORDING = 1;
    static final int STATE_PAUSED = 2;

    /**
     * Holds one of the STATE_ constants; initViews sets it to STATE_IDLE and onBackRequested reads
     * it.
     */
    int recordState;

    private Button backButton;
    Button pauseButton;
    Button stopButton;
    TextView pausedText;
    TextView durationText;
    RelativeLayout infoLayout;
    /**
     * Set true at the start of onDestroy, before any field is cleared.
     */
    boolean destroyed;

    private Messenger messenger;
    private Handler handler;
    AudioRecorder recorder;
    String outputPath;

    public RecordActivity()
    {
        backButton = null;
        pauseButton = null;
        stopButton = null;
        pausedText = null;
        durationText = null;
        infoLayout = null;
        destroyed = false;

        messenger = null;
        // Created in the constructor and wrapped by the Messenger in initViews, so recorder
        // messages arrive on the thread that built the activity.
        handler = new RecordHandler(this);
        recorder = null;
        outputPath = null;
    }

    /**
     * Finishes at once unless the state is recording or paused; in those states the abandon dialog
     * asks first.
     */
    final void onBackRequested()
    {
        if(recordState!=STATE_RECORDING && recordState!=STATE_PAUSED)
            finish();
        else
            showDialog(DIALOG_ABANDON);
    }

    private void initViews() {
        messenger = new Messenger(handler);
        recorder = new AudioRecorder();
        recorder.setMessenger(messenger);

        infoLayout = findViewById(R.id.layout_record_info);

        pauseButton = findViewById(R.id.btn_recordpause);
        pauseButton.setOnClickListener(new RecordToggleListener(this));

        stopButton = findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(new StopClickListener(this));

        backButton = findViewById(R.id.btn_record_back);
        backButton.setOnClickListener(new BackClickListener(this));

        durationText = findViewById(R.id.text_duration);
        pausedText = findViewById(R.id.text_paused);

        recordState = STATE_IDLE;
    }

    /**
     * Starts only when getState() is 0 or 1, passing outputPath, 44100 and 64. A false return
     * shows the start-error dialog; in any other state the call does nothing.
     */
    final void startRecording()
    {
        if ((recorder.getState() == 1 || recorder
                .getState() == 0)
                && !recorder.start(outputPath, 44100, 64))
            showDialog(DIALOG_START_ERROR);
    }

    /**
     * Acts only when getState() is neither 0 nor 1. It stops the recorder, asks the media scanner
     * to index outputPath with failures ignored, then returns RESULT_OK with an empty Intent; the
     * caller already knows the path it passed in.
     */
    final void stopAndSave()
    {
        if(recorder.getState() != 1
                && recorder.getState() != 0)
        {
            recorder.stop();

            try {
                com.torridex.commonlib.util.FileUtils.scanFile(this, outputPath);
            } catch (Exception e) {
            }

            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    final void pauseRecording()
    {
        // Pauses only when getState() is 2 and resumes only when it is 3; other states are
        // ignored.
        if(recorder.getState() == 2)
            recorder.pause();
    }

    final void resumeRecording()
    {
        if(recorder.getState() == 3)
            recorder.resume();
    }

    private Dialog createStartErrorDialog()
    {
        Dialog dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                .setMessage(R.string.start_record_error)
                .setDialogType(0)
                .setNegativeButton(R.string.common_lang_ok, null)
                .create();
        return dialog;
    }

    private Dialog createAbandonDialog()
    {
        Dialog dialog = new com.torridex.commonlib.dialog.CommonDialogBuilder(this)
                .setMessage(R.string.abandon_record_msg)
                .setDialogType(0)
                .setNegativeButton(R.string.common_lang_cancel, null)
                .setPositiveButton(R.string.common_lang_ok, new DeleteConfirmListener(this))
                .create();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // The target path comes from the caller's file_name extra and is null if the extra is
        // absent.
        outputPath = getIntent().getStringExtra("file_name");

        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch(id)
        {
            case DIALOG_ABANDON:
                dialog = createAbandonDialog();
                break;

            case DIALOG_START_ERROR:
                dialog = createStartErrorDialog();
                break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirmation path as the on-screen back button.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            onBackRequested();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy()
    {
        // The recorder is released and every reference dropped, so the listeners and handler must
        // not use these fields after this point.
        destroyed = true;

        if(recorder != null) {
            recorder.release();
            recorder = null;
        }

        messenger = null;
        handler = null;

        pauseButton = null;
        stopButton = null;
        durationText = null;
        pausedText = null;
        infoLayout = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
