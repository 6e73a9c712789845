/*
 * Broadcasts movie add, delete and update events through MsgMgr. Add and update send the whole
 * MovieBean under "movieBean", while delete sends only its id under "id", so delete listeners see
 * no other bean field.
 */
package com.nordenix.tvvideo.common;

import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.config.MsgEnumMovie;

public class MovieMsgSender {

    public static void addMovie(MovieBean movieBean) {
        MsgMgr.getInstance().sendMsg(MsgEnumMovie.movie_add.toString(), new Msg().add("movieBean", movieBean));
    }

    public static void deleteMovie(MovieBean movieBean) {
        // A null bean throws at getId before the message is sent.
        MsgMgr.getInstance().sendMsg(MsgEnumMovie.movie_delete.toString(), new Msg().add("id", movieBean.getId()));
    }

    public static void updateMovie(MovieBean movieBean) {
        MsgMgr.getInstance().sendMsg(MsgEnumMovie.movie_update.toString(), new Msg().add("movieBean", movieBean));
    }

}
