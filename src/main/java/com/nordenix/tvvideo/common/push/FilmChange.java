/*
 * Handles a film-change push: send logs the sequence id, then resyncs movies through the current
 * CoreManager's movie core.
 */
package com.nordenix.tvvideo.common.push;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.sdk.BaseModel;
import com.nordenix.tvvideo.core.CoreManager;

public class FilmChange extends BaseModel {

    @Override
    public void send(long seq_id) throws Exception {
        ZLog.d("FilmChange " + seq_id);
        CoreManager.getCurr().getMovieCore().syncMovies(false);
    }
}
