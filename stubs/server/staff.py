"""Staff endpoints of the server stand-in: login, the dashboard status, attendance, the
executive list, clearing a device binding and today's birthdays.

State is DATA["staff"] (data/staff.json): employees [{id, password, name, birthday "MM-dd",
department, lead, deviceId, active (optional, default true)}], plus the leave data (leave.py).
"""
import datetime

from core import route, DATA, LOCK, today, iso, employee, employees, team_of, is_lead
import leave

try:
    import issues
except ImportError:
    issues = None

PRESENT = 20  # LeaveTypeId the app stores after attendance ("Attendance already marked")
NO_STATUS = 0


def active(e):
    return e is not None and e.get("active", True) is not False


def issue_count(name, emp_id):
    # issue counts come from the issue module and its data; 0 while either is missing
    if issues is None or "issues" not in DATA or not hasattr(issues, name):
        return 0
    try:
        return getattr(issues, name)(emp_id)
    except (KeyError, TypeError):
        return 0


def yyyy_mmm_dd(d):
    return "%04d-%s-%02d" % (d.year, leave.MONTHS[d.month - 1], d.day)


@route("POST", "login")
def login(q, body):
    # the credentials come in the JSON body {userId, userPassword, userDeviceid}
    body = body or {}
    e = employee(body.get("userId", ""))
    if not active(e) or body.get("userPassword", "") != e["password"]:
        return 401, {"message": "Invalid Credentials"}
    device = str(body.get("userDeviceid", "")).strip()
    with LOCK:
        if e.get("deviceId"):
            if device != e["deviceId"]:
                return 401, {"message": "Logged in on another device; ask your lead to clear it"}
        elif device:
            e["deviceId"] = device  # the first device that logs in is bound
    return 200, {"employeeId": e["id"], "status": "True"}


@route("GET", "DashboardScreen")
def dashboard(q, body):
    e = employee(q.get("ContactId", ""))
    day = today()
    if not active(e):
        # Status "False" makes the app log the user out
        return 202, {"LeaveTypeId": NO_STATUS, "LeaveType": "Not authorised", "Date": yyyy_mmm_dd(day),
                     "AllDetails": {"Table": [{
                         "Executive": e["name"] if e else "", "ExecutiveId": q.get("ContactId", ""),
                         "HasTeam": False, "Status": "False", "PendingIssueCount": 0,
                         "TeamPendingIssueCount": 0, "ClientCount": 0, "AbsentCount": 0,
                         "ExecutiveTodayOnLeaveCount": 0}]}}
    lv = leave.approved_leave_on(e["id"], day)
    holiday = leave.holiday_on(day)
    if leave.present_on(e["id"], day):
        type_id, type_text = PRESENT, "I am Present"
    elif lv:
        type_id, type_text = int(lv["type"]), leave.type_name(lv["type"])
    elif holiday:
        type_id, type_text = NO_STATUS, "Holiday: " + holiday["name"]
    elif day.weekday() == 6:
        type_id, type_text = NO_STATUS, "Sunday"
    else:
        type_id, type_text = NO_STATUS, "Attendance not marked"
    row = {
        "Executive": e["name"],
        "ExecutiveId": e["id"],
        "HasTeam": is_lead(e["id"]),
        "Status": "True",
        "PendingIssueCount": issue_count("pending_count", e["id"]),
        "TeamPendingIssueCount": issue_count("team_pending_count", e["id"]),
        "ClientCount": issue_count("client_count", e["id"]),
        "AbsentCount": len(leave.absent_days(e["id"])),
        "ExecutiveTodayOnLeaveCount": len(leave.on_leave_today()),
    }
    return 202, {"LeaveTypeId": type_id, "LeaveType": type_text, "Date": yyyy_mmm_dd(day),
                 "AllDetails": {"Table": [row]}}


@route("POST", "attendance")
def attendance(q, body):
    rows = body.get("userDetails") if isinstance(body, dict) else None
    if not isinstance(rows, list) or not rows or not isinstance(rows[0], dict):
        return 400, {"message": "expected {userDetails:[{ContactId, Lat, Long}]}"}
    detail = rows[0]
    e = employee(detail.get("ContactId", ""))
    if not active(e):
        return 401, {"message": "unknown ContactId"}
    now = datetime.datetime.now()
    with LOCK:
        mark = leave.present_on(e["id"], now.date())
        first = mark is None
        if first:
            mark = {"employee": e["id"], "date": iso(now.date()), "in": now.strftime("%H:%M"),
                    "out": "", "lat": str(detail.get("Lat", "")), "long": str(detail.get("Long", ""))}
            DATA["staff"].setdefault("attendance", []).append(mark)
    # 202 (the app takes 200 or 202): the dashboard request, which wants 202, can be in flight
    # at the same time and shares one status-code field with this one in the app's model
    return 202, {"message": "Attendance marked" if first else "Attendance already marked",
                 "Date": mark["date"], "InTime": mark["in"]}


@route("GET", "GetExecutive")
def get_executive(q, body):
    e = employee(q.get("ExecutiveId", ""))
    if not active(e):
        return 401, {"message": "unknown ExecutiveId"}
    people = team_of(e["id"]) if is_lead(e["id"]) else [e]
    return 200, {"ExecutiveNameList": [{"ExecutiveID": p["id"], "ExecutiveName": p["name"]}
                                       for p in people if active(p)]}


@route("PATCH", "Cleardeviceid")
def clear_device_id(q, body):
    e = employee(q.get("ContactId", ""))
    if not e:
        return 400, {"message": "unknown ContactId"}
    with LOCK:
        e["deviceId"] = None
    return 200, {"message": "Device id cleared", "ContactId": e["id"]}


@route("GET", "birthdayofexecutive")
def birthdays(q, body):
    mm_dd = today().strftime("%m-%d")
    return 200, {"Executives": [{"ExecutiveName": e["name"]} for e in employees()
                                if active(e) and e.get("birthday") == mm_dd]}
