/*
 * A single tuner key that shows a note's name and octave on a left- or right-facing key image.
 * Releasing a touch on the image plays the note. When the key is not already held, it also
 * highlights the key, reports the note to the AnimateCallBack and broadcasts a single-key-click
 * intent. setVisualState colours the key and marks it held until release() restores the normal
 * look. setNote must run before any touch, since playing the note dereferences it.
 */
package com.dalsarix.q8x.zqv.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.app.App;

import com.blankj.utilcode.util.SizeUtils;
import tuner.app.lib.main.tuning.Note;
import app.tuner.core.common.util.NotePlayer;

public class DashBoardBottomKey extends LinearLayout {

    @BindView(R.id.ll_key)
    public LinearLayout ll_key;
    @BindView(R.id.iv_key)
    public ImageView ivKey;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_octave)
    public TextView tvOctave;
    public Note note;

    public AnimateCallBack animateCallBack;

    public void setAnimateCallBack(AnimateCallBack animateCallBack) {
        this.animateCallBack = animateCallBack;
    }

    public boolean isLeft;

    /**
     * Call this after construction, since ll_key is bound in initView. Left keys get 10dp of right
     * padding and right keys 10dp of left padding, and the flag also picks the image set in every
     * show method.
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        if (isLeft) {
            ll_key.setPadding(0, 0, SizeUtils.dp2px(10), 0);
        } else {
            ll_key.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
        }
    }

    public DashBoardBottomKey(Context context) {
        this(context, null);
    }

    public DashBoardBottomKey(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomKey(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        //inflate布局文件
        inflate(getContext(), R.layout.item_key, this);
        // Binding must follow inflation so that the views exist to be found.
        ButterKnife.bind(this);
        ivKey.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event consumes ACTION_DOWN, which Android requires
                // before the later ACTION_UP reaches this listener. The note plays on every
                // release, but a held key only replays it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    playNote();
                    if (!pressed) {
                        sendSingleKeyClick();
                    }
                }
                return true;
            }
        });
    }

    /**
     * True from any setVisualState call until release().
     */
    public boolean isHeld() {
        return pressed;
    }

    public boolean pressed;

    public final void playNote() {
        NotePlayer.getInstance().play(getContext(), note.getPlayableNote());
    }


    public void showGreen() {
        if (isLeft) {
            ivKey.setImageResource(R.mipmap.ic_key_left_green);
        } else {
            ivKey.setImageResource(R.mipmap.ic_key_right_green);
        }
    }

    public void showHigh() {
        if (isLeft) {
            ivKey.setImageResource(R.mipmap.ic_key_left_high);
        } else {
            ivKey.setImageResource(R.mipmap.ic_key_right_high);
        }
    }

    public void showNormal() {
        if (isLeft) {
            ivKey.setImageResource(R.mipmap.ic_key_left);
        } else {
            ivKey.setImageResource(R.mipmap.ic_key_right);
        }
    }

    public void sendSingleKeyClick() {
        // State 3 shows the highlight image with color_8BABBD text and sets pressed, so later
        // releases skip this method.
        setVisualState(3);
        if (animateCallBack != null) {
            // App.selectedNote is assigned only when a callback is set, and the callback receives
            // that same note.
            animateCallBack.onNoteSelected(App.selectedNote = note);
        }
        Intent intent = new Intent();
        // Sent as an action-only broadcast to any receiver registered for master_single_key_click.
        intent.setAction("master_single_key_click");
        getContext().sendBroadcast(intent);
    }

    public Note getNote() {
        return note;
    }

    /**
     * A null note throws here, since its name and octave are read at once.
     */
    public void setNote(Note note) {
        this.note = note;
        tvName.setText(note.getName().getDisplayName());
        tvOctave.setText(note.getOctave() + "");
    }

    public void showRed() {
        if (isLeft) {
            ivKey.setImageResource(R.mipmap.ic_key_left_red);
        } else {
            ivKey.setImageResource(R.mipmap.ic_key_right_red);
        }
    }

    public interface AnimateCallBack {
        void onNoteSelected(Note note);
    }


    /**
     * Does nothing for a key that is not held, so repeated calls have no further effect.
     */
    public void release() {
        if (pressed) {
            showNormal();
            tvName.setTextColor(getResources().getColor(R.color.color_8BABBD));
            tvOctave.setTextColor(getResources().getColor(R.color.color_8BABBD));
            pressed = false;
        }
    }

    /**
     * 1 shows red with white text, 2 shows green with white text, 3 shows the highlight image, and
     * any other value shows the normal image. Every case, the default included, marks the key
     * held.
     */
    public void setVisualState(int visualState) {
        switch (visualState) {
            case 1:
                showRed();
                tvName.setTextColor(getResources().getColor(R.color.white));
                tvOctave.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                showGreen();
                tvName.setTextColor(getResources().getColor(R.color.white));
                tvOctave.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                showHigh();
                tvName.setTextColor(getResources().getColor(R.color.color_8BABBD));
                tvOctave.setTextColor(getResources().getColor(R.color.color_8BABBD));
                break;
            default:
                showNormal();
                tvName.setTextColor(getResources().getColor(R.color.color_8BABBD));
                tvOctave.setTextColor(getResources().getColor(R.color.color_8BABBD));
                break;
        }
        pressed = true;
    }

}
