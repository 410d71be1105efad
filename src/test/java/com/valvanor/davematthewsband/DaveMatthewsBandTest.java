package com.valvanor.davematthewsband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaveMatthewsBandTest {

    private DaveMatthewsBand activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DaveMatthewsBand.class).setup().get();
    }

    @Test
    public void startShowsLabelAdAndSpinnerOfLabels() {
        TextView label = (TextView) ((ViewGroup) activity.findViewById(R.id.mainId)).getChildAt(0);
        assertEquals(activity.getString(R.string.label_text), label.getText().toString());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        assertEquals(17, spinner.getCount());
        assertEquals(activity.getResources().getStringArray(R.array.labels)[16], spinner.getItemAtPosition(16));
        assertEquals(activity.getString(R.string.spinner_prompt), spinner.getPrompt());
    }
}
