/*
 * Builds the emoji panel in code: an eight-column grid over the fixed EMOJIS array sits above a
 * backspace label. Taps, backspace and the fragment's start and stop all go to the panel listener.
 * The listener is read at each event, so it may be set before or after the view is made. With none
 * set, every event is dropped.
 */
package com.tortemex.news2.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.EmojiPanelListener;

/**
 * The emoji panel of the comment writer: a grid of emoji, a tap inserts one; the key below
 * deletes backwards.
 */
public class CommentEmojiFragment extends Fragment {
    /**
     * Grid positions index this array directly, so the adapter and the click handler agree only
     * while both read this same array; its 24 entries fill three rows of eight.
     */
    public static final String[] EMOJIS = {
            "😀", "😂", "😊", "😍", "😘", "😎", "🤔", "😏", "😢", "😭", "😡", "😱",
            "👍", "👎", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉", "🔥", "😴", "🤣"};

    public EmojiPanelListener panelListener;

    public void setPanelListener(EmojiPanelListener listener) {
        this.panelListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, EMOJIS));
        // position equals the index into EMOJIS because the ArrayAdapter is built from that array
        // unchanged, so the tapped cell and the inserted emoji match.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (panelListener != null) {
                panelListener.insertEmoji(EMOJIS[position]);
            }
        });
        TextView backspace = new TextView(inflater.getContext());
        backspace.setText("⌫");
        backspace.setGravity(Gravity.END);
        backspace.setOnClickListener(v -> {
            if (panelListener != null) {
                panelListener.handleBackspace();
            }
        });
        // A height of 0 with weight 1 lets the grid take all the height the backspace label
        // leaves, so the label stays visible at the bottom.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(backspace);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop bracket the panel's visibility for the listener, and they run again
        // each time the fragment is restarted, for example when the host comes back from the
        // background.
        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (panelListener != null) {
            panelListener.onPanelClosed();
        }
    }
}
