/*
 * Keeps an in-memory list of films keyed by id and notifies one optional listener after each
 * change. init must run before add, update or delete, because they search the list directly. The
 * list passed to init is stored as is, so a caller holding it sees every change.
 */
package com.nordenix.tvvideo.bean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieListBean {
    public interface OnChangeListener{
        void onChange();
    }

    private List<MovieBean> movieBeanList;
    private OnChangeListener onChangeListener;


    public void init(List<MovieBean> movieBeanList){
        this.movieBeanList =movieBeanList;

    }

    public List<MovieBean> getMovieBeanList(){
        return movieBeanList;
    }
    public boolean isEmpty(){
        return null== movieBeanList || movieBeanList.isEmpty();
    }

    /**
     * A new id is inserted and the list re-sorted by descending id, so the insert position does
     * not matter; an id already present is replaced in place through update.
     */
    public void add(MovieBean movieBean){
        if(findPosition(movieBean.getId())==-1){
            movieBeanList.add(0,movieBean);
            sort();
            if(null!=onChangeListener){
                onChangeListener.onChange();
            }
        }else{
            update(movieBean);
        }
    }

    /**
     * Replaces in place without re-sorting, which keeps order because the id is unchanged. An
     * unknown id goes to add. The two methods hand off to each other only in the case the other
     * handles directly, so they do not loop.
     */
    public void update(MovieBean movieBean){
        int position=findPosition(movieBean.getId());
        if(position!=-1){
            movieBeanList.set(position,movieBean);
            if(null!=onChangeListener){
                onChangeListener.onChange();
            }
        }else{
            add(movieBean);
        }
    }

    /**
     * An unknown id is ignored and the listener is not called.
     */
    public void delete(long movieId){
        int position=findPosition(movieId);
        if(position!=-1){
            movieBeanList.remove(position);
            if(null!=onChangeListener){
                onChangeListener.onChange();
            }
        }
    }

    /**
     * Linear scan that returns the first index holding the id, or -1.
     */
    private int findPosition(long movieId){
        for(int i=0;i<movieBeanList.size();i++){
            if(movieBeanList.get(i).getId()==movieId)
                return i;
        }
        return -1;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private void sort() {
        if (null != movieBeanList) {
            Collections.sort(movieBeanList, new Comparator<MovieBean>() {
                @Override
                public int compare(MovieBean movieBean1, MovieBean movieBean2) {
                    // Larger ids sort first: comparing id 3 with id 7 gives 7 - 3 = 4, a positive
                    // result, so the film with id 7 goes ahead.
                    return (int) (movieBean2.getId() - movieBean1.getId());
                }
            });
        }
    }
}
