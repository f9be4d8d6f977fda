/*
 * Adapter for the effect list that binds each row's name, button tags and Play or Stop label from
 * two inputs: the fixed EFFECT_NAMES table and playingPosition. setPlayingPosition is the one way
 * to move the Stop label, and it re-binds every visible row.
 */
package com.torridex.voicechanger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torridex.voicechangerhzqbtcmqzdhp.R;

/**
 * One row a voice effect, in JNIInterface.applyEffect's order. Both buttons carry the row's
 * position as an Integer tag; the playing row's play button reads Stop.
 */
class EffectAdapter extends BaseAdapter {
    /**
     * Position is the effect number passed to applyEffect, so an added name needs a matching case
     * there, or it plays unchanged through the default branch.
     */
    private static final int[] EFFECT_NAMES = {R.string.effect_normal, R.string.effect_chipmunk,
            R.string.effect_monster, R.string.effect_robot, R.string.effect_echo, R.string.effect_reverse};

    private MainActivity activity;
    /**
     * -1 matches no row, so every button reads Play.
     */
    private int playingPosition;

    EffectAdapter(MainActivity activity) {
        this.activity = activity;
        playingPosition = -1;
    }

    static int getNameResId(int position) {
        return EFFECT_NAMES[position];
    }

    @Override
    public int getCount() {
        return EFFECT_NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the name's string resource id, boxed as an Integer.
        return EFFECT_NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows are reused. Inflating with attachToRoot false takes layout params from
        // parent without adding the row to it twice.
        if (row == null)
            row = activity.getLayoutInflater().inflate(R.layout.effect_item, parent, false);
        ((TextView) row.findViewById(R.id.text_effect_name)).setText(EFFECT_NAMES[position]);
        Button playButton = row.findViewById(R.id.btn_play);
        // Tags and label are set on every bind because a recycled row still carries the values of
        // its previous position.
        playButton.setTag(position);
        playButton.setText(position == playingPosition ? R.string.stop : R.string.play);
        row.findViewById(R.id.btn_save).setTag(position);
        return row;
    }

    /** Marks the playing row, -1 for none. */
    void setPlayingPosition(int position) {
        playingPosition = position;
        // notifyDataSetChanged re-binds the visible rows, so the previously playing row turns back
        // to Play.
        notifyDataSetChanged();
    }

    void release() {
        activity = null;
    }
}
