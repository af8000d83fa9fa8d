"""Leave endpoints of the server stand-in: the leave calendar, applying, the lists to act on,
approving / rejecting / cancelling / marking absent, who is away today and absent days.

State is DATA["staff"] (data/staff.json): holidays [{date, name}],
leaves [{id, employee, date, type "1".."11", status, remark, approvedBy}],
attendance [{employee, date, in, out, lat, long}]. Dates are ISO inside.
"""
import calendar
import datetime

from core import route, DATA, LOCK, today, iso, parse_iso, employee, employees, team_of

MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"]

# leave type code (the android:tag of the type radio buttons in submit_leave.xml / wfh.xml)
LEAVE_TYPES = {"1": "Full Day Leave", "2": "Pre-Lunch Leave", "3": "Post-Lunch Leave",
               "4": "Saturday Off", "5": "Alternate Off", "6": "Travel",
               "7": "Pre-Lunch Travel", "8": "Post-Lunch Travel", "9": "Work From Home",
               "10": "Pre-Lunch Work From Home", "11": "Post-Lunch Work From Home"}

# approvalTpye (the android:tag of the check boxes in list_of_approve_leave.xml and
# lay_cancelleave.xml) -> the leave's new status
APPROVAL = {"1": "Approved", "2": "Rejected", "3": "Cancelled", "4": "Absent"}

ABSENT_WINDOW_DAYS = 30


def staff():
    return DATA["staff"]


def ddmmyyyy(d):
    return "%02d-%02d-%04d" % (d.day, d.month, d.year)


def ddmmmyyyy(d):
    return "%02d-%s-%04d" % (d.day, MONTHS[d.month - 1], d.year)


def parse_app_date(s):
    """A date the app sends: dd-MMM-yyyy (e.g. 07-Aug-2026), or dd-MM-yyyy / yyyy-MM-dd."""
    parts = str(s).strip().split("-")
    if len(parts) != 3:
        return None
    try:
        if len(parts[0]) == 4:
            return datetime.date(int(parts[0]), int(parts[1]), int(parts[2]))
        if parts[1].isdigit():
            month = int(parts[1])
        else:
            month = [m.lower() for m in MONTHS].index(parts[1][:3].lower()) + 1
        return datetime.date(int(parts[2]), month, int(parts[0]))
    except ValueError:
        return None


def add_months(d, n):
    """Like java.util.Calendar.add(MONTH, n): the day is clamped to the month's length."""
    m = d.month - 1 + n
    year, month = d.year + m // 12, m % 12 + 1
    return datetime.date(year, month, min(d.day, calendar.monthrange(year, month)[1]))


def in_calendar_window(d):
    # The leave calendar spans today-2 months (inclusive) to today+2 months (exclusive) and
    # throws on a highlighted date outside it.
    return add_months(today(), -2) <= d < add_months(today(), 2)


def holiday_on(d):
    for h in staff().get("holidays", []):
        if h["date"] == iso(d):
            return h
    return None


def leaves_of(emp_id):
    return [lv for lv in staff().get("leaves", []) if lv["employee"] == emp_id]


def approved_leave_on(emp_id, d):
    for lv in leaves_of(emp_id):
        if lv["date"] == iso(d) and lv["status"] == "Approved":
            return lv
    return None


def present_on(emp_id, d):
    for a in staff().get("attendance", []):
        if a["employee"] == emp_id and a["date"] == iso(d):
            return a
    return None


def type_name(code):
    return LEAVE_TYPES.get(str(code), "Leave")


def absent_days(emp_id):
    """Working days (Monday to Saturday, not a holiday) of the last 30 days before today with
    neither attendance nor a leave (Pending or Approved); a leave marked Absent counts as absent.
    Newest first."""
    on_leave = {lv["date"] for lv in leaves_of(emp_id) if lv["status"] in ("Pending", "Approved")}
    days = []
    for back in range(1, ABSENT_WINDOW_DAYS + 1):
        d = today() - datetime.timedelta(days=back)
        if d.weekday() == 6 or holiday_on(d):
            continue
        if present_on(emp_id, d) or iso(d) in on_leave:
            continue
        days.append(d)
    return days


def on_leave_today():
    """(employee, leave) for every active employee with an Approved leave today."""
    rows = []
    for e in employees():
        if e.get("active", True) is False:
            continue
        lv = approved_leave_on(e["id"], today())
        if lv:
            rows.append((e, lv))
    return rows


def leave_row(lv):
    e = employee(lv["employee"])
    return {"Id": lv["id"], "Name": e["name"] if e else lv["employee"], "LeaveId": lv["id"],
            "Leavedate": ddmmmyyyy(parse_iso(lv["date"])), "LeaveType": int(lv["type"]),
            "Remark": lv.get("remark") or None}


def by_date_then_name(rows):
    return sorted(rows, key=lambda lv: (lv["date"], (employee(lv["employee"]) or {}).get("name", "")))


@route("GET", "LeaveDetails")
def leave_details(q, body):
    e = employee(q.get("ContactId", ""))
    if not e:
        return 401, {"message": "unknown ContactId"}
    rows = []
    for h in staff().get("holidays", []):
        d = parse_iso(h["date"])
        if in_calendar_window(d):
            rows.append((d, {"LeaveDate": ddmmyyyy(d), "Status": "Holiday", "remarks": h["name"]}))
    for lv in leaves_of(e["id"]):
        d = parse_iso(lv["date"])
        if in_calendar_window(d):
            remark = type_name(lv["type"]) + (" - " + lv["remark"] if lv.get("remark") else "")
            rows.append((d, {"LeaveDate": ddmmyyyy(d), "Status": lv["status"], "remarks": remark}))
    rows.sort(key=lambda r: r[0])
    return 202, {"LeaveDates": {"Table": [r for _, r in rows]}}


@route("POST", "applyleave")
def apply_leave(q, body):
    if not isinstance(body, dict) or not isinstance(body.get("leaveDetails"), list):
        return 400, {"message": "expected {employeeId, remarks, approvedbyid, leaveDetails[]}"}
    e = employee(body.get("employeeId") or "")
    if not e:
        return 400, {"message": "unknown employeeId"}
    approver = str(body.get("approvedbyid") or "").strip()
    if approver and (approver != e.get("lead") or not employee(approver)):
        return 403, {"message": "approvedbyid is not the lead of employeeId"}
    remark = str(body.get("remarks") or "")
    wanted = []
    for item in body["leaveDetails"]:
        if not isinstance(item, dict):
            return 400, {"message": "bad leaveDetails row"}
        d = parse_app_date(item.get("leavedate", ""))
        code = str(item.get("leavetype", "")).strip()
        if d is None or code not in LEAVE_TYPES:
            return 400, {"message": "bad leavedate or leavetype: %r" % (item,)}
        approved = approver and str(item.get("isApproved", "")).lower() == "true"
        wanted.append((d, code, "Approved" if approved else "Pending"))
    if not wanted:
        return 400, {"message": "no leave dates"}
    ids = []
    with LOCK:
        leaves = staff().setdefault("leaves", [])
        for d, code, status in wanted:
            lv = next((x for x in leaves if x["employee"] == e["id"] and x["date"] == iso(d)), None)
            if lv is None:
                lv = {"id": max([x["id"] for x in leaves] + [0]) + 1, "employee": e["id"],
                      "date": iso(d)}
                leaves.append(lv)
            lv.update({"type": code, "status": status, "remark": remark,
                       "approvedBy": approver if status == "Approved" else None})
            ids.append(lv["id"])
    # 202 (the app takes 200 or 202), the code of LeaveDetails, whose model shares one
    # status-code field with this request
    return 202, {"message": "Leave applied", "LeaveIds": ids}


@route("GET", "GetLeaves")
def get_leaves(q, body):
    e = employee(q.get("EmployeeId", ""))
    if not e:
        return 401, {"message": "unknown EmployeeId"}
    members = {m["id"] for m in team_of(e["id"]) if m["id"] != e["id"]}
    rows = [lv for lv in staff().get("leaves", [])
            if lv["employee"] in members and lv["status"] == "Pending"]
    return 202, {"LeaveDetails": [leave_row(lv) for lv in by_date_then_name(rows)]}


@route("GET", "GetLeavesexecutive")
def get_leaves_executive(q, body):
    e = employee(q.get("EmployeeId", ""))
    if not e:
        return 401, {"message": "unknown EmployeeId"}
    rows = [lv for lv in leaves_of(e["id"])
            if lv["status"] in ("Pending", "Approved") and in_calendar_window(parse_iso(lv["date"]))]
    return 202, {"LeaveDetails": [leave_row(lv) for lv in by_date_then_name(rows)]}


@route("POST", "ApproveLeave")
def approve_leave(q, body):
    if not isinstance(body, dict) or not isinstance(body.get("approvalDetails"), list) \
            or not body["approvalDetails"]:
        return 400, {"message": "expected {approvedbyid, approvalDetails[]}"}
    approver = employee(body.get("approvedbyid") or "")
    if not approver:
        return 401, {"message": "unknown approvedbyid"}
    changes = []
    for item in body["approvalDetails"]:
        if not isinstance(item, dict):
            return 400, {"message": "bad approvalDetails row"}
        status = APPROVAL.get(str(item.get("approvalTpye", "")).strip())
        lv = next((x for x in staff().get("leaves", [])
                   if str(x["id"]) == str(item.get("leaveDetailsId", "")).strip()), None)
        if status is None or lv is None:
            return 400, {"message": "bad approvalTpye or leaveDetailsId: %r" % (item,)}
        owner = employee(lv["employee"]) or {}
        # the employee's lead decides; the employee may only cancel their own leave
        if owner.get("lead") != approver["id"] and not (
                status == "Cancelled" and lv["employee"] == approver["id"]):
            return 403, {"message": "%s may not set leave %s to %s" % (approver["id"], lv["id"], status)}
        changes.append((lv, status))
    with LOCK:
        for lv, status in changes:
            lv["status"] = status
            lv["approvedBy"] = approver["id"] if status == "Approved" else None
    return 200, {"message": "Leave status updated",
                 "Updated": [{"Id": lv["id"], "Status": lv["status"]} for lv, _ in changes]}


@route("GET", "ExecutivesOnLeave")
def executives_on_leave(q, body):
    groups = {}
    for e, lv in on_leave_today():
        # "Name -(Reason)": the list splits at "(" and drops the two characters before it
        groups.setdefault(e.get("department") or "Other", []).append(
            {"Executive": "%s -(%s)" % (e["name"], type_name(lv["type"]))})
    depts = sorted(groups)
    return 202, {"DepartmentName": depts,
                 "ExecutivesOnLeave": {d: sorted(groups[d], key=lambda x: x["Executive"]) for d in depts}}


@route("GET", "AbsentDays")
def absent_days_route(q, body):
    e = employee(q.get("ContactId", ""))
    if not e:
        return 401, {"message": "unknown ContactId"}
    return 202, {"AbsentDays": [ddmmmyyyy(d) for d in absent_days(e["id"])]}
