/*
 * Starts the host app under Robolectric against TestHost's server and checks that every grid label
 * matches its item, that a job refuses to run before init, and that init succeeds.
 */
package com.eltero.android.blackstar.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.kp.combine.sdk.KPCombineSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestHost;

/** The host app's start: MyApp and MainActivity, the grid of jobs, init first, and the init job. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsShowsEveryJobRunsNoneBeforeInitAndInitReachesItsCallback() {
        TestHost.device();
        TestHost.pointAtServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridView grid = activity.findViewById(R.id.grid);
        ListAdapter adapter = grid.getAdapter();
        // The grid must hold exactly 43 jobs, so adding or removing one means updating this count.
        assertEquals(43, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView label = (TextView) adapter.getView(i, null, grid);
            assertEquals(adapter.getItem(i), label.getText().toString());
        }

        TextView result = activity.findViewById(R.id.result);
        // Review is tapped before Init, so it must answer with the init-first message instead of
        // running.
        tap(grid, "Review");
        assertEquals("Review: init first", result.getText().toString());

        tap(grid, "Init");
        // Init answers asynchronously, so the test waits for the Init prefix before reading the
        // status field.
        TestHost.await(() -> result.getText().toString().startsWith("Init: "));
        assertTrue(result.getText().toString(), result.getText().toString().contains("\"status\":1"));
        assertTrue(KPCombineSDK.isSDKInit());
        tap(grid, "Version");
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("Version: "));
    }

    /**
     * Clicks the first grid item whose label equals job, counting up from position 0.
     */
    private static void tap(GridView grid, String job) {
        int position = 0;
        while (!job.equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }
}
