/*
 * Builds a request for the first page of history. The status filter comes from four boolean flags
 * on the CoreApplication singleton, and when the task runs it sends the session, page, date range
 * and status codes to the UsersApi singleton. The flags are read only in the constructor, so
 * changing them later has no effect on a task that already exists.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.CoreApplication;
import com.belmetra.mobile.api.HistoryList;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.taskmanager.Task;
import com.belmetra.mobile.utils.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetUserHistoryTask extends Task<HistoryList> {
    private final int page;
    private final String sessionId;
    private int[] status;
    private String dataStart;
    private String dataEnd;
    private ArrayList<String> arrayList = new ArrayList<>();

    public GetUserHistoryTask(String sessionId) {
        super(HistoryList.class);
        this.sessionId = sessionId;
        this.page = 1;
        // When all four flags are set, the codes are "1" to "4". Otherwise only the enabled flags
        // add a code, still in ascending order, and with no flag set the list stays empty.
        if (CoreApplication.getInstance().inProgressFilter && CoreApplication.getInstance().successFilter && CoreApplication.getInstance().errorFilter &&
                CoreApplication.getInstance().registerFilter) {
            status = new int[5];
            arrayList = new ArrayList<>();
            arrayList.add("1");
            arrayList.add("2");
            arrayList.add("3");
            arrayList.add("4");

        } else {
            status = new int[5];
            arrayList = new ArrayList<>();
            if (CoreApplication.getInstance().registerFilter) {
                arrayList.add("1");
            }
            if (CoreApplication.getInstance().inProgressFilter) {
                arrayList.add("2");
            }
            if (CoreApplication.getInstance().successFilter) {
                arrayList.add("3");
            }
            if (CoreApplication.getInstance().errorFilter) {
                arrayList.add("4");
            }
        }
        Log.d("TAG", "GetUserHistoryTask onCreate");
    }

    @Override
    protected HistoryList run() throws Exception {
        Log.d("TAG", "GetUserHistoryTask run");
        // Nothing here assigns dataStart or dataEnd, so both reach the API as null.
        return UsersApi.getInstance().getUserHistory(sessionId, page, dataStart, dataEnd, arrayList.toArray(new String[arrayList.size()]));
    }

    /**
     * Unboxes each element in iteration order; a null element throws NullPointerException.
     */
    int[] toIntArray(List<Integer> list){
        int[] ret = new int[list.size()];
        int i = 0;
        for (Integer e : list)
            ret[i++] = e;
        return ret;
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetUserHistoryTask[sessionId=%s,page=%s]", sessionId, page);
    }
}
