/*
 * Lays out a flat list of guesses as grid rows of three for MeGuessesFragment. Each row view holds
 * three photo cells cached in a GuessGridViewHolder. getView fills the cells for indices row*3 to
 * row*3+2, hides cells past the end of the list and attaches a GuessClickListener that carries
 * each guess's flat index. Thumbnails load through an ImageLoader, and each caption shows the
 * answer count through a format string.
 */
package com.quararex.guess.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quararex.guess.R;
import com.quararex.guess.network.Guess;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.widget.GuessTextView;

import java.util.ArrayList;

class GuessGridAdapter extends BaseAdapter {

    /**
     * Stored as passed in; this adapter only reads it.
     */
    private ArrayList<Guess> guesses;
    /**
     * Starts at 0, so the first positive height always builds layout params; itemLayoutParams
     * stays null until setItemHeight runs.
     */
    private int itemHeight = 0;
    private AbsListView.LayoutParams itemLayoutParams;

    final MeGuessesFragment fragment;
    
    private ImageLoader imageLoader;
    
    private String guessedNumFormat;

    public GuessGridAdapter(MeGuessesFragment fragment, ArrayList guesses,Context context) {
        this.fragment = fragment;
        this.guesses = guesses;
        imageLoader = new ImageLoader(context);
        guessedNumFormat = context.getString(R.string.guessed_num);
    }

    private void bindClickListener(View view, Guess guess, int position) {
        
        view.setOnClickListener(new GuessClickListener(this, guess, position));
    }
    
    private void bindGuess(Guess g, ImageView image, GuessTextView text) {
            // With a null or empty thumbnail URL no load starts, and the ImageView keeps its
            // current content.
            if (!TextUtils.isEmpty(g.thumbPicUrl)) {
                imageLoader.loadImage(g.thumbPicUrl,image);
            }
            // The caption counts all answers; for example, 4 right and 3 wrong fill the format
            // with 7.
            text.setText( String.format(guessedNumFormat, (g.rightCount + g.wrongCount)));
    }

    public void setItemHeight(int height) {  
        // The params are rebuilt only when the height changes, and rows that already exist keep
        // the params they were given.
        if (height != itemHeight) {  
            itemLayoutParams = new AbsListView.LayoutParams(  
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            itemHeight = height;
        }  
    }  
    
    /**
     * The count rounds up. For example, 7 guesses give 7/3 = 2 full rows plus one partial row, so
     * 3 in all; a null list gives 0.
     */
    @Override
    public int getCount() {
    	// three guesses per row
    	return guesses == null ? 0 
    			: (guesses.size()%3==0?guesses.size()/3:guesses.size()/3+1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
    	return guesses.get(position).guessId;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
    	GuessGridViewHolder h;
        if (v == null) {
            v = LayoutInflater.from(vg.getContext()).inflate(R.layout.list_item_all_my_guess, null);
            
            h = new GuessGridViewHolder();
            h.photoView0 = v.findViewById(R.id.photo_0);
            h.photoView1 = v.findViewById(R.id.photo_1);
            h.photoView2 = v.findViewById(R.id.photo_2);
            h.image0 = (ImageView)h.photoView0.findViewById(R.id.image);
            h.image1 = (ImageView)h.photoView1.findViewById(R.id.image);
            h.image2 = (ImageView)h.photoView2.findViewById(R.id.image);
            h.text0 = (GuessTextView)h.photoView0.findViewById(R.id.text_answer);
            h.text1 = (GuessTextView)h.photoView1.findViewById(R.id.text_answer);
            h.text2 = (GuessTextView)h.photoView2.findViewById(R.id.text_answer);
            v.setTag(h);
            // Params are applied only to newly inflated rows, so setItemHeight has to run before
            // the grid builds its first rows.
            v.setLayoutParams(itemLayoutParams);
        } else {
            h = (GuessGridViewHolder)v.getTag();
        }
        // The first cell of a row always has a guess, because getCount counts only rows that start
        // inside the list.
        Guess g = guesses.get(pos*3);
        h.photoView0.setVisibility(View.VISIBLE);
        bindGuess(g, h.image0, h.text0);
        bindClickListener(v.findViewById(R.id.photo_0), g, pos*3);
        //第二个Photo
        if(pos*3+1<fragment.guesses.size()){
        	// With 7 guesses, row 2 shows index 6 only: indices 7 and 8 fail the size check, and
        	// those cells become invisible.
        	h.photoView1.setVisibility(View.VISIBLE);
        	g = guesses.get(pos*3+1);
        	bindClickListener(h.photoView1, g, pos*3+1);
        	bindGuess(g, h.image1, h.text1);
        }else{
        	// INVISIBLE rather than GONE keeps the row's three-column spacing.
        	v.findViewById(R.id.photo_1).setVisibility(View.INVISIBLE);
        }
        //第三个photo
        if(pos*3+2<fragment.guesses.size()){
        	h.photoView2.setVisibility(View.VISIBLE);
        	g = guesses.get(pos*3+2);
        	bindClickListener(h.photoView2, g, pos*3+2);
        	bindGuess(g, h.image2, h.text2);
        }else{
        	h.photoView2.setVisibility(View.INVISIBLE);
        }
        
        
        
        return v;
    }

}
