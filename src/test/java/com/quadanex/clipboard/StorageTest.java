/*
 * Exercises ClipDataAccess and the seeded config against the app's storage. It checks a fresh
 * install's defaults and that every clip field survives an insert and a read. It also checks how
 * setItem chooses between update and insert, and how getItem and deleteItem behave with an empty
 * where clause.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;
import com.quadanex.clipboard.domain.ConfigDomain;

import org.junit.Test;

public class StorageTest extends AppTestBase {

    @Test
    public void freshInstallSeedsConfigAndAClipReadsBackWhole() {
        ConfigDomain config = readConfig();
        assertTrue(config.enableClipboardService);
        assertEquals(ClipStateShowEnum.miniShow, config.stateShowDefault);
        assertEquals(80, config.sizeClip);

        ClipDomain clip = new ClipDomain();
        clip.text = "saved text";
        // The date is given to the second, so the date read back can be compared for equality.
        clip.date = Utilities.stringToDate("2026/12/18 10:20:30");
        clip.colorDark = 0xFF112233;
        clip.colorLight = 0xFF445566;
        clip.stateShow = ClipStateShowEnum.formShow;
        clip.positionX = 12;
        clip.positionY = 34;
        clip.width = 700;
        clip.height = 500;
        // insertItem returns the new row's id, which readClip then looks up.
        Integer id = new ClipDataAccess(app).insertItem(clip);

        ClipDomain read = readClip(id);
        assertEquals(id, read.id);
        assertEquals(clip.date, read.date);
        assertEquals("saved text", read.text);
        assertEquals(0xFF112233, read.colorDark);
        assertEquals(0xFF445566, read.colorLight);
        assertEquals(ClipStateShowEnum.formShow, read.stateShow);
        assertEquals(12, read.positionX);
        assertEquals(34, read.positionY);
        assertEquals(700, read.width);
        assertEquals(500, read.height);
    }

    @Test
    public void setItemUpdatesAMatchingRowAndElseInserts() {
        ClipDataAccess clipDataAccess = new ClipDataAccess(app);
        ClipDomain clip = storeClip("first", ClipStateShowEnum.miniShow);
        clip.text = "changed";
        // This clip already has a row, so setItem updates it in place.
        clipDataAccess.setItem(clip);

        ClipDomain other = storeClip("x", ClipStateShowEnum.noShow);
        // Deleting first leaves the clip with an id but no row, so setItem must insert it. The
        // inserted row keeps that id, as readClip(other.id) shows.
        clipDataAccess.deleteItem(other);
        other.text = "inserted again";
        clipDataAccess.setItem(other);

        // Two rows, not three, which shows that the update added no row.
        assertEquals(2, clipDataAccess.getListItems("CL_ID").size());
        assertEquals("changed", readClip(clip.id).text);
        assertEquals("inserted again", readClip(other.id).text);
    }

    @Test
    public void getItemNeedsExactlyOneMatchAndAnEmptyWhereDeletesAll() {
        ClipDataAccess clipDataAccess = new ClipDataAccess(app);
        // In an empty store, id 1 reads back as null.
        assertNull(readClip(1));
        storeClip("one", ClipStateShowEnum.miniShow);
        storeClip("two", ClipStateShowEnum.miniShow);
        // An empty where clause matches both rows, and getItem returns null when more than one row
        // matches.
        assertNull(clipDataAccess.getItem(""));

        // An empty where clause makes deleteItem remove every row, and it returns the count
        // removed, here 2.
        assertEquals(Integer.valueOf(2), clipDataAccess.deleteItem(""));
        assertTrue(clipDataAccess.getListItems("CL_ID").isEmpty());
    }
}
