/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the repayment reminders of harbor's calendar area, for the session account.
 * POST /harbor/calendar/getReminderItems answers the reminder switches (GetReminderItemsResp: the
 * "calendar" item, shown, off until the user turns it on); /harbor/calendar/updateReminderItem
 * (UpdateSwitchReq) sets them; /harbor/calendar/getCalanderContents answers the calendar events
 * (GetCalendarListResp, CalendarItemBean): one on each due day of the account's loans, to add while
 * the switch is on and to remove once it is off.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

final class CalendarApi {
    static final String CALENDAR = "calendar";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** A reminder is at ten in the morning of the due day and lasts an hour. */
    private static final int HOUR = 10;
    private static final long LENGTH_MS = 3600_000L;

    private final State state;
    /** user gid -> reminder item -> on */
    private final Map<String, Map<String, Boolean>> switches = new HashMap<>();

    CalendarApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/calendar/getReminderItems", Router.Envelope.LOAN, this::reminderItems);
        router.post("/harbor/calendar/updateReminderItem", Router.Envelope.LOAN, this::updateReminderItem);
        router.post("/harbor/calendar/getCalanderContents", Router.Envelope.LOAN, this::calendarContents);
    }

    private synchronized boolean isOn(Accounts.Account account, String item) {
        return switches.getOrDefault(account.userGid, new HashMap<>()).getOrDefault(item, false);
    }

    private JsonElement reminderItems(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject item = new JsonObject();
        item.addProperty("reminderItem", CALENDAR);
        item.addProperty("isOpen", isOn(account, CALENDAR) ? 1 : 0);
        item.addProperty("phone", "");
        item.addProperty("isShow", 1);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject content = new JsonObject();
        content.add("allItems", items);
        synchronized (state.accounts()) {
            content.addProperty("hasReminderContents", account.loans.isEmpty() ? 0 : 1);
        }
        return content;
    }

    private JsonElement updateReminderItem(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonElement items = request.body().get("updateItems");
        if (items == null || !items.isJsonArray()) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少提醒开关");
        }
        synchronized (this) {
            Map<String, Boolean> own = switches.computeIfAbsent(account.userGid, gid -> new HashMap<>());
            for (JsonElement element : items.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                own.put(item.get("reminderItem").getAsString(), item.get("isOpen").getAsInt() == 1);
            }
        }
        BackendServer.log("reminders of " + account.phone + ": calendar " + (isOn(account, CALENDAR) ? "on" : "off"));
        return new JsonPrimitive("");
    }

    private JsonElement calendarContents(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        int operation = isOn(account, CALENDAR) ? 1 : 2;
        JsonArray list = new JsonArray();
        synchronized (state.accounts()) {
            for (Accounts.Loan loan : account.loans.values()) {
                if (loan.status() == Accounts.LOAN_REFUSED) {
                    continue;
                }
                int periods = LoanApi.product(loan.order.productId)[1];
                for (int i = 1; i <= periods; i++) {
                    // the first repayment's day, then month by month (LoanApi#withdrawChannel's plan)
                    LocalDate due = loan.firstDue.plusMonths(i - 1);
                    long start = due.atTime(HOUR, 0).atZone(ZONE).toInstant().toEpochMilli();
                    JsonObject event = new JsonObject();
                    event.addProperty("title", "示例应用还款提醒");
                    event.addProperty("content", "您借款" + loan.order.amount + "元的第" + i + "/" + periods + "期今日到期，请按时还款");
                    event.addProperty("id", (long) (loan.gid + "/" + i).hashCode());
                    event.addProperty("startTime", start);
                    event.addProperty("endTime", start + LENGTH_MS);
                    event.addProperty("wakeUrl", state.pageUrl("repayment?loanGid=" + loan.gid));
                    event.addProperty("operation", operation);
                    list.add(event);
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("contentList", list);
        return content;
    }
}
