/*
 * Fetches the category list through the CategoryRepository from the dependency injector, against a
 * stub server whose request log is counted. The first fetch must return the server's tree: its
 * first category is Technology at level 1, and that category's first subcategory names it as
 * parent. A later fetch must be answered from the cache without a new GET.
 */
package com.yahoo.mobile.android.heartbeat.data;

import static org.junit.Assert.assertEquals;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** The category list, as the sidebar and the category screens get it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class CategoryRepositoryTest {

    private final BackendService server = StubServer.start().service(BackendService.class);

    /**
     * Counts requests to the categories endpoint by exact match on method and path in the server's
     * log.
     */
    private int categoryRequests() {
        int count = 0;
        for (String request : server.requests) {
            count += request.equals("GET /api/v1/categories") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void fetchCategoriesReturnsTheServersTreeAndThenTheCache() throws Exception {
        CategoryRepository repository = DependencyInjector.get(CategoryRepository.class, new Annotation[0]);
        CategoryList categories = repository.fetchCategories().toBlocking().first();
        Category technology = categories.getCategories().get(0);
        assertEquals("Technology", technology.getName());
        assertEquals(Integer.valueOf(1), technology.getLevel());
        assertEquals(technology.getId(), technology.getSubCategories().get(0).getParent());

        // The first call also fills the cache on the REST pool; once it has, no request is made.
        int before;
        // The loop sleeps 20 ms, counts, fetches again, and repeats while that fetch still added a
        // request, for up to 5 seconds. If the deadline passes first, the assertion below fails.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(20);
            before = categoryRequests();
            categories = repository.fetchCategories().toBlocking().first();
        } while (categoryRequests() != before && System.currentTimeMillis() < deadline);
        assertEquals(before, categoryRequests());
        assertEquals("Technology", categories.getCategories().get(0).getName());
    }
}
