/*
 * Pins the home grid's 21 tile labels and their order. The other tests tap tiles by index, so
 * clickTile(15) opens Key Event and clickTile(20) opens Call Log only while this order holds.
 */
package com.android.apidemoi;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void homeGridShowsTheTwentyOneTilesInOrder() {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Every tile must be laid out for its holder to be found; a position off screen would give
        // null.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item)).getText().toString());
        }
        assertEquals(Arrays.asList("Open Dialer", "Call", "Answer", "Call End", "Hook State", "Update Call Number",
                "Audio Device", "LED Control", "Request Config", "Update Config", "Watch Config", "Line State",
                "Contacts", "Update Call Log", "Contact Query", "Key Event", "Send To", "Handset Loop",
                "Headset Loop", "Speaker Loop", "Call Log"), names);
    }
}
