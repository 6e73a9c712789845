/*
 * Guards two framework results: deleting one cached string leaves the others, and a positional
 * parameter list serializes its values in insertion order.
 */
package com.nordenix;

import static org.junit.Assert.assertEquals;

import com.nordenix.db.cache.CacheMgr;
import com.nordenix.request.param.RequestParamArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plain slips of the framework that gave wrong results: the request cache's delete and the
 * positional request parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FrameworkSlipsTest {

    @Test
    public void delCacheRemovesOnlyItsKey() {
        CacheMgr.cacheString("a", "1");
        CacheMgr.cacheString("b", "2");
        CacheMgr.delCache("a");
        // A deleted or missing key reads back as an empty string, not null.
        assertEquals("", CacheMgr.getStringCache("a"));
        assertEquals("2", CacheMgr.getStringCache("b"));
    }

    @Test
    public void arrayParamsKeepTheirValuesInOrder() {
        RequestParamArray params = RequestParamArray.create().add("name", "a.txt").add("size", 3).add("dir", true);
        // Names are dropped: only the values appear, as a JSON array in the order they were added.
        assertEquals("[\"a.txt\",3,true]", params.toParamString());
    }
}
