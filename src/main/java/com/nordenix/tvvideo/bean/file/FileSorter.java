/*
 * Offers three orderings for file lists, each paired with a display label. sortList always puts
 * directories before files, then applies the chosen comparator, negated when isDesc is true, which
 * is the value FileListBean always passes.
 */
package com.nordenix.tvvideo.bean.file;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public enum FileSorter {
    NAME("名称", new Comparator<FileBean>() {
        @Override
        public int compare(FileBean o1, FileBean o2) {
            // The arguments are swapped, so with isDesc true the negation gives ascending
            // collation order: for "a" and "b", compare(b, a) is positive, it is negated to
            // negative, and "a" comes first.
            return Collator.getInstance(Locale.CHINA).compare(o2.getName(), o1.getName());
        }
    }),
    MODIFY_TIME("修改时间", new Comparator<FileBean>() {
        @Override
        public int compare(FileBean o1, FileBean o2) {
            // Ranks by type first: local disk drives 2, the next flag 1, anything else 0. With
            // isDesc the higher rank comes first, then the newer time, so mTime 200 sorts before
            // 100.
            int typePre = o1.isLocalDiskDrive() ? 2 : o1.isThunderDownload() ? 1 : 0;
            int typeNext = o2.isLocalDiskDrive() ? 2 : o2.isThunderDownload() ? 1 : 0;
            long type = typePre - typeNext;
            if (type > 0) {
                return 1;
            } else if (type < 0) {
                return -1;
            }

            long timeDiff = o1.getmTime() - o2.getmTime();
            return timeDiff > 0 ? 1 : timeDiff < 0 ? -1 : 0;
        }
    }),
    SIZE("大小", new Comparator<FileBean>() {
        @Override
        public int compare(FileBean o1, FileBean o2) {
            // sortList only reaches this comparator with two directories or two files, so
            // directories are ordered by name with swapped arguments, like NAME but in plain
            // String order.
            if (o1.isDir()) {
                return o2.getName().compareTo(o1.getName());
            }
            long s = o1.getSize() - o2.getSize();
            return s > 0 ? 1 : s < 0 ? -1 : 0;
        }
    });

    private String name;
    private Comparator<FileBean> comparator;

    FileSorter(String name, Comparator<FileBean> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    public void sortList(List<FileBean> FileBeanList, final boolean isDesc) {
        Collections.sort(FileBeanList, new Comparator<FileBean>() {
            public int compare(FileBean o1, FileBean o2) {
                return o1.isDir() && !o2.isDir() ? -1 : !o1.isDir() && o2.isDir() ? 1 : isDesc ? -comparator.compare(o1, o2) : comparator.compare(o1, o2);
            }
        });
    }

    public String getName() {
        return name;
    }

}
