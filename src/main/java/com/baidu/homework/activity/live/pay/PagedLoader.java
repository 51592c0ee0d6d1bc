/*
 * Loads a pull-to-refresh list page by page over the network; subclasses supply the request input,
 * item parsing, the has-more test and the adapter. setup() must run first: it creates the adapter
 * over the items list and routes the list view's update events into loadData2. Each load cancels
 * any older request and parse task, posts a new request, parses the response on a background
 * AsyncTask, then on the main thread replaces or appends items, refreshes the list view and
 * advances offset by pageSize.
 */
package com.baidu.homework.activity.live.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedLoader<RESPONSE, ITEM> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;
    protected ListPullView listView;
    protected int pageSize;
    /**
     * Start index of the next page to request: it grows by pageSize after each published page and
     * is reset to 0 when a refresh is published.
     */
    protected int offset;

    protected RESPONSE response;
    /**
     * Passed to createAdapter in setup(); the adapter is notified after each change made here.
     */
    protected List<ITEM> items = new ArrayList<ITEM>();
    protected BaseAdapter adapter;

    protected Request request;

    public PagedLoader(Activity activity, ListPullView listView, int pageSize) {
        this.activity = activity;
        this.listView = listView;
        this.pageSize = pageSize;
    }

    public abstract boolean hasMore(RESPONSE response);
    public abstract List<ITEM> parseItems(RESPONSE response);
    public abstract BaseAdapter createAdapter(Activity activity, List<ITEM> items);
    public abstract InputBase buildInput();

    /**
     * Empty hook, called on the main thread after a page is published and before offset advances.
     */
    public void onDataLoaded(RESPONSE response) {
        // Methods with this PatchProxy guard skip their body when an installed patch handles the
        // call (isSupported), returning the patch's result instead where there is one.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2538, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
    }

    /**
     * Empty hook, called after a failed request once the list view already shows the error state.
     */
    public void onLoadError(NetError err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 2537, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
    }

    /**
     * Parse task for the latest response; it is cancelled when a newer load or response arrives,
     * so a stale page is not published.
     */
    AsyncTask<Void, Void, List<ITEM>> loadTask;

    public void loadData2(final boolean isLoadMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2536, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // setup() creates the adapter, so calling this first fails at once instead of publishing
        // into a missing adapter.
        if (adapter == null) {
            throw new AssertionError("must call prepare() before loadData(isMore)!");
        }

        // buildInput() reads offset, so a refresh sets it to 0 only while the input is built and
        // then restores it; a failed refresh therefore leaves load-more at its old position.
        // Example: with pageSize 20 and offset 40, a refresh requests from 0, but offset stays 40
        // until the page is published.
        final int previousOffset = offset;
        if (!isLoadMore) {
            offset = 0;
        }

        InputBase input = buildInput();
        offset = previousOffset;
        // Only the latest load may publish; an older request or parse task still in flight is
        // cancelled.
        if (request != null)
            request.cancel();
        if (loadTask != null)
            loadTask.cancel(false);

        request = Net.post(activity, input, new Net.SuccessListener<RESPONSE>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCacheResponse(RESPONSE response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2542, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onCacheResponse(response);

            }

            @Override
            public void onResponse(final RESPONSE response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2541, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                PagedLoader.this.response = response;
                // Items are cleared when the parsed page is published, not when the request starts. Old
                // rows therefore stay visible during a reload and after a failed one.

                if (loadTask != null)
                    loadTask.cancel(false);

                // parseItems runs off the main thread, and publishing runs in onPostExecute on the
                // main thread, which AsyncTask skips once the task is cancelled.
                loadTask = new AsyncTask<Void, Void, List<ITEM>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    protected List<ITEM> doInBackground(Void... params) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2543, new Class[]{Void[].class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List<ITEM>) proxyResult.result;
                        }
                        return parseItems(response);
                    }

                    @Override
                    protected void onPostExecute(List<ITEM> items) {
                        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 2545, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        publishItems(items);
                    }

                    protected void publishItems(List<ITEM> items) {
                        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 2544, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A refresh replaces the list and restarts paging, so offset ends at
                        // pageSize after this page.
                        if (!isLoadMore) {
                            PagedLoader.this.items.clear();
                            offset = 0;
                        }
                        PagedLoader.this.items.addAll(items);
                        adapter.notifyDataSetChanged();
                        // Arguments: whether the list is empty, no error, and whether more pages
                        // exist, read from this request's response rather than the field.
                        listView.refresh(PagedLoader.this.items.isEmpty(),
                                false, hasMore(response));

                        onDataLoaded(response);
                        // Runs last, so onDataLoaded sees the offset this page was requested at; a
                        // load-more at offset 20 with pageSize 20 leaves 40.
                        offset += pageSize;
                    }
                };
                loadTask.execute();
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError err) {
                if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 2547, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Existing items are kept; the list view gets its emptiness, an error flag and no
                // further pages.
                listView.refresh(PagedLoader.this.items.isEmpty(), true,
                        false);

                onLoadError(err);
            }
        });
    }

    public void setup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        listView.prepareLoad(pageSize);
        listView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(boolean isFastUpdateMode) {
                if (PatchProxy.proxy(new Object[]{new Byte(isFastUpdateMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2540, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The list view's flag becomes isLoadMore: true appends the next page, false
                // reloads from the start.
                loadData2(isFastUpdateMode);
            }
        });
        // The adapter is created only once over the items list; later setup() calls only reattach
        // it.
        if (adapter == null)
            adapter = createAdapter(activity, items);
        listView.getListView().setAdapter(adapter);
    }
}
