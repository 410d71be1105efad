package com.valvanor.davematthewsband;

import android.os.Bundle;

import com.valvanor.music.AbstractMusicActivity;

public class DaveMatthewsBand extends AbstractMusicActivity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup happens in AbstractMusicActivity.onCreate: layout, ad loading and the link
        // spinner.
        super.onCreate(savedInstanceState);
        
    }
}
