/*
 * Serializable data holder for a poster package: one poster_zip string plus a list of Poster
 * entries, each with an id, URL, type, space id, start and end time, and a delete flag. Objects
 * are filled and read only through the plain getters and setters, with no checks or defaults, so
 * any field can be null or zero. Because Poster also implements Serializable, a PosterInfo can be
 * serialized together with its list, as long as the list instance itself is serializable.
 */
package cn.com.dorrovan.hashspace.core.launch;

import java.io.Serializable;
import java.util.List;

public class PosterInfo implements Serializable {
    private String poster_zip;
    /**
     * Starts as null until setPoster_list is called; callers must check before iterating.
     */
    private List<Poster> poster_list;

    public String getPoster_zip() {
        return poster_zip;
    }

    public void setPoster_zip(String poster_zip) {
        this.poster_zip = poster_zip;
    }

    public List<Poster> getPoster_list() {
        return poster_list;
    }

    public void setPoster_list(List<Poster> poster_list) {
        this.poster_list = poster_list;
    }
    /**
     * Static nested class, so each Poster can exist and be serialized without a PosterInfo
     * instance.
     */
    public static class Poster implements Serializable {
        private int poster_id;
        private String poster_url;
        private String poster_type;
        private int space_id;
        /**
         * start_time and end_time are plain ints, so their values are limited to the signed 32-bit
         * range.
         */
        private int start_time;
        private int end_time;
        private int is_delete;

        public int getPoster_id() {
            return poster_id;
        }

        public void setPoster_id(int poster_id) {
            this.poster_id = poster_id;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public String getPoster_type() {
            return poster_type;
        }

        public void setPoster_type(String poster_type) {
            this.poster_type = poster_type;
        }

        public int getSpace_id() {
            return space_id;
        }

        public void setSpace_id(int space_id) {
            this.space_id = space_id;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }
    }
}
