/*
 * Declares the Room queries over the movie_history table: paged and full reads ordered by
 * last_time newest first, optional filtering by cp_id, lookups and deletes by movie_id, and bulk
 * insert and delete of HistoryBean rows. The default methods add no logic of their own and forward
 * straight to those queries.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface HistoryDao {
    /**
     * Pages are zero-based, and the offset is page times size. With size 20 and page 2, the query
     * skips 40 rows and returns rows 41 to 60.
     */
    @Query("SELECT * FROM movie_history order by last_time desc limit :size offset :page*:size")
    public List<HistoryBean> getPage(int size, int page);

    /**
     * Uses the same paging as getPage, but counts only the rows whose cp_id equals source.
     */
    @Query("SELECT * FROM movie_history WHERE cp_id=:source order by last_time desc limit :size offset :page*:size")
    List<HistoryBean> getPageBySource(int size, int page, int source);

    /**
     * Each id in the list becomes one placeholder in the IN list.
     */
    @Query("DELETE FROM movie_history WHERE movie_id in (:ids)")
    void deleteByIds(ArrayList<Integer> ids);

    /**
     * Returns null when no row has this movie_id.
     */
    @Query("SELECT * FROM movie_history WHERE movie_id=:id")
    public HistoryBean getById(int id);

    @Query("DELETE FROM movie_history WHERE movie_id=:id")
    void deleteById(int id);


    @Query("SELECT * FROM movie_history order by last_time desc")
    public List<HistoryBean> getAll();

    /**
     * A row that conflicts with an existing one replaces it instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(HistoryBean... histories);

    @Delete()
    public void delete(HistoryBean... histories);

    // Callers name the page and lookup queries after what they do; each is the query above.
    default List<HistoryBean> queryPage(int size, int page) {
        return getPage(size, page);
    }

    default List<HistoryBean> queryHistory(int size, int page) {
        return getPage(size, page);
    }

    default List<HistoryBean> queryPageFiltered(int size, int page, int source) {
        return getPageBySource(size, page, source);
    }

    default List<HistoryBean> queryHistoryFiltered(int size, int page, int source) {
        return getPageBySource(size, page, source);
    }

    default HistoryBean findByMovieId(int id) {
        return getById(id);
    }

    default HistoryBean getByMovieId(int id) {
        return getById(id);
    }
}
