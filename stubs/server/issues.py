"""Issue endpoints of the server stand-in: enquiry lists, issue lists and counts,
issue details, the history tables and issue allocation.

State is DATA["issues"] (data/issues.json):
  clients [{id, name}], sites [{id, client, name}], projects [{id, name}],
  filters / statuses / dateOrders / subStatuses: the pick lists the screens show,
  issues [{id, client, site, project, reporter, owner (employee id or null = unallocated),
           closed, subStatus, date (issue date), remark, lastRemark, category, division,
           appointment {date, time} or null}],
  services [{issue, date, start "HH:mm", minutes, executive, remark}],
  allocations [{issue, date, by, to}], appointments [{issue, date, time, executive, answer}],
  questionnaire {id, question, answers []}.
Dates are ISO inside; replies show them as dd-MMM-yyyy, as the app does.
"""
import datetime

from core import route, DATA, today, iso, parse_iso, employee, team_of, is_lead, LOCK

MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"]

# leave type code (staff leaves) -> presence code the team list shows as an icon
LEAVE_CODES = {"1": "L", "2": "PRE-HD", "3": "POST-HD", "4": "SO", "5": "AO", "6": "T",
               "7": "PRE-THD", "8": "POST-THD", "9": "WFH", "10": "PRE-WFHHD", "11": "POST-WFHHD"}

BUTTONS = ["Show Previous Services", "Show Previous Issues", "Issue Allocation History",
           "Issue Appointment History"]
ALLOCATE_BUTTON = "Issue Allocation"


def fmt(d):
    """ISO date (or date) -> dd-MMM-yyyy."""
    if isinstance(d, str):
        d = parse_iso(d)
    return "%02d-%s-%04d" % (d.day, MONTHS[d.month - 1], d.year)


def parse_ddmmmyyyy(s):
    """dd-MMM-yyyy (English month, any case) -> date, or None."""
    parts = s.strip().split("-")
    if len(parts) != 3:
        return None
    try:
        month = [m.lower() for m in MONTHS].index(parts[1].lower()) + 1
        return datetime.date(int(parts[2]), month, int(parts[0]))
    except ValueError:
        return None


def parse_time(s):
    """H:m or H:m:s -> "HH:mm", or None."""
    parts = s.strip().split(":")
    if len(parts) not in (2, 3):
        return None
    try:
        h, m = int(parts[0]), int(parts[1])
    except ValueError:
        return None
    if not (0 <= h < 24 and 0 <= m < 60):
        return None
    return "%02d:%02d" % (h, m)


def executives():
    """Employees still in service (staff.json may mark one "active": false)."""
    return [e for e in DATA["staff"]["employees"] if e.get("active", True) is not False]


def name_of(emp_id):
    e = employee(emp_id) if emp_id else None
    return e["name"] if e else ""


def state():
    return DATA["issues"]


def find(kind, id):
    for x in state()[kind]:
        if str(x["id"]) == str(id).strip():
            return x
    return None


def find_issue(id):
    return find("issues", id)


def sub_status_name(issue):
    if issue["owner"] is None and not issue["closed"]:
        return "Unallocated"
    s = find("subStatuses", issue.get("subStatus") or "")
    return s["name"] if s else ""


def services_of(issue_id):
    rows = [s for s in state()["services"] if s["issue"] == issue_id]
    return sorted(rows, key=lambda s: (s["date"], s["start"]), reverse=True)


def last_service(issue):
    rows = services_of(issue["id"])
    return fmt(rows[0]["date"]) if rows else None


def appointment_text(issue):
    a = issue.get("appointment")
    return "%s %s" % (fmt(a["date"]), a["time"]) if a else ""


def client_and_site(issue):
    return find("clients", issue["client"])["name"], find("sites", issue["site"])["name"]


def open_issues(owners):
    return [i for i in state()["issues"] if not i["closed"] and i["owner"] in owners]


def newest_first(issues):
    return sorted(issues, key=lambda i: (i["date"], i["id"]), reverse=True)


# Counts the dashboard shows (for staff.py's DashboardScreen).
def pending_count(emp_id):
    return len(open_issues([str(emp_id)]))


def team_pending_count(lead_id):
    return len(open_issues([e["id"] for e in team_of(lead_id) if e["id"] != str(lead_id)]))


def client_count(emp_id):
    return len({i["client"] for i in open_issues([e["id"] for e in team_of(emp_id)])})


def presence_today(emp_id):
    """Today's presence code of an executive, from staff leaves and attendance."""
    staff = DATA.get("staff", {})
    day = iso(today())
    for lv in staff.get("leaves", []):
        if lv["employee"] != emp_id or lv["date"] != day:
            continue
        if lv["status"] == "Absent":
            return "A"
        if lv["status"] == "Approved":
            code = LEAVE_CODES.get(str(lv["type"]), "L")
            if code == "L" and full_leave_run(emp_id) >= 3:
                return "LL"
            return code
    if any(a["employee"] == emp_id and a["date"] == day for a in staff.get("attendance", [])):
        return "P"
    if today().weekday() == 6 or any(h["date"] == day for h in staff.get("holidays", [])):
        return ""
    return "A"


def full_leave_run(emp_id):
    """Days in the run of approved full-day leave around today (weekends do not break it)."""
    days = {lv["date"] for lv in DATA.get("staff", {}).get("leaves", [])
            if lv["employee"] == emp_id and lv["status"] == "Approved" and str(lv["type"]) == "1"}
    count = 0
    for step in (-1, 1):
        d = today() if step == 1 else today() - datetime.timedelta(days=1)
        while True:
            if iso(d) in days:
                count += 1
            elif d.weekday() < 5:
                break
            d += datetime.timedelta(days=step)
    return count


def id_name(rows):
    return [{"Id": r["id"], "Name": r["name"]} for r in rows]


@route("GET", "GetDefaultList")
def get_default_list(q, body):
    with LOCK:
        kind = q.get("strparam", "")
        if kind == "IssueEnquiry":
            return 200, {"List": {"Table": id_name(state()["filters"]),
                                  "Table1": id_name(state()["statuses"]),
                                  "Table2": id_name(state()["dateOrders"])}}
        if kind == "IssueAllocation":
            if find_issue(q.get("IssueId", "")) is None:
                return 404, {"message": "Issue not found"}
            qn = state()["questionnaire"]
            return 200, {"List": {
                "Table": [{"Id": e["id"], "Name": e["name"]} for e in executives()],
                "Table1": id_name(state()["subStatuses"]),
                "Table2": [{"QuestionnaireDetailsId": qn["id"], "Questionnaire": qn["question"],
                            "DataValues": qn["answers"]}]}}
        return 400, {"message": "Unknown list: " + kind}


@route("GET", "GetMasterList")
def get_master_list(q, body):
    with LOCK:
        kind = q.get("strparam", "")
        if kind == "Executive":
            rows = [{"Id": e["id"], "Name": e["name"]} for e in executives()]
        elif kind == "Client":
            rows = id_name(state()["clients"])
        elif kind == "Site":
            rows = id_name(state()["sites"])
        elif kind == "Project":
            rows = id_name(state()["projects"])
        else:
            return 400, {"message": "Unknown master list: " + kind}
        return 200, {kind: rows}


@route("GET", "GetIssueList")
def get_issue_list(q, body):
    with LOCK:
        user = q.get("UserId", "").strip()
        if employee(user) is None:
            return 400, {"message": "Unknown user"}
        issues = state()["issues"]

        def keep(key, test):
            nonlocal issues
            value = q.get(key, "").strip()
            if value:
                issues = [i for i in issues if test(i, value)]

        keep("clientId", lambda i, v: str(i["client"]) == v)
        keep("siteId", lambda i, v: str(i["site"]) == v)
        keep("projectid", lambda i, v: str(i["project"]) == v)
        keep("IssueOwnedById", lambda i, v: i["owner"] == v)
        keep("reportedById", lambda i, v: i["reporter"] == v)
        keep("issueId", lambda i, v: str(i["id"]) == v)
        status = q.get("issueStatusId", "").strip()
        if status:
            s = find("statuses", status)
            if s is None:
                return 400, {"message": "Unknown issue status"}
            if s["match"] == "open":
                issues = [i for i in issues if not i["closed"]]
            elif s["match"] == "closed":
                issues = [i for i in issues if i["closed"]]
            elif s["match"] == "unallocated":
                issues = [i for i in issues if not i["closed"] and i["owner"] is None]
        # IncludeOthers needs nothing here: when it is false the app itself adds
        # IssueOwnedById=UserId (except for an issue id or the Unallocated status).
        if q.get("fromdate", "").strip() or q.get("todate", "").strip():
            start = parse_ddmmmyyyy(q.get("fromdate", ""))
            end = parse_ddmmmyyyy(q.get("todate", ""))
            if start is None or end is None:
                return 400, {"message": "Dates must be dd-MMM-yyyy"}
            issues = [i for i in issues if start <= parse_iso(i["date"]) <= end]
        order = find("dateOrders", q.get("dateOrderBy", "").strip() or "DESC")
        if order is None:
            return 400, {"message": "Unknown date order"}
        issues = sorted(issues, key=lambda i: (i["date"], i["id"]), reverse=order["id"] == "DESC")
        rows = []
        for i in issues:
            client, site = client_and_site(i)
            rows.append({"IssueId": i["id"], "ClientName": client, "SiteName": site,
                         "LastService": last_service(i) or "",
                         "LastRemark": "%s:%s" % ("Closed" if i["closed"] else "Open", sub_status_name(i))})
        return 200, {"List": rows}


@route("GET", "ServiceDetails")
def service_details(q, body):
    """Open issues of one executive (ClientId 0) or of one client for the executive's team."""
    with LOCK:
        contact = q.get("ContactId", "").strip()
        client = q.get("ClientId", "0").strip() or "0"
        if employee(contact) is None:
            return 400, {"message": "Unknown executive"}
        if client == "0":
            issues = open_issues([contact])
        elif find("clients", client) is None:
            return 400, {"message": "Unknown client"}
        else:
            issues = [i for i in open_issues([e["id"] for e in team_of(contact)])
                      if str(i["client"]) == client]
        rows = []
        for i in newest_first(issues):
            name, site = client_and_site(i)
            rows.append({"Client": "%s - %s" % (name, site), "LastService": last_service(i),
                         "Status": sub_status_name(i), "IssueId": i["id"]})
        return 202, {"IssuesDetails": {"Table": rows}}


@route("GET", "IssueDetails")
def issue_details(q, body):
    """Team members (IsTeam=true) or clients (IsTeam=false) with open issue counts."""
    with LOCK:
        contact = q.get("ContactId", "").strip()
        is_team = q.get("IsTeam", "").strip().lower()
        if employee(contact) is None:
            return 400, {"message": "Unknown executive"}
        rows = []
        if is_team == "true":
            for e in team_of(contact):
                if e["id"] == contact or e not in executives():
                    continue
                rows.append({"Id": int(e["id"]), "Name": e["name"],
                             "IssueCount": len(open_issues([e["id"]])),
                             "HasChild": is_lead(e["id"]), "LeaveStatus": presence_today(e["id"])})
        elif is_team == "false":
            issues = open_issues([e["id"] for e in team_of(contact)])
            for c in state()["clients"]:
                count = len([i for i in issues if i["client"] == c["id"]])
                if count:
                    rows.append({"Id": c["id"], "Name": c["name"], "IssueCount": count,
                                 "HasChild": False, "LeaveStatus": ""})
        else:
            return 400, {"message": "IsTeam must be true or false"}
        return 202, {"ClientAndIssueCount": {"Table": rows}}


@route("GET", "GetIssueDetails")
def get_issue_details(q, body):
    with LOCK:
        i = find_issue(q.get("issueId", ""))
        if i is None:
            return 404, {"message": "Issue not found"}
        project = find("projects", i["project"])
        buttons = list(BUTTONS) + ([] if i["closed"] else [ALLOCATE_BUTTON])
        return 200, {"IssueDetails": {
            "AppointmentDate": appointment_text(i), "IssueDate": fmt(i["date"]),
            "ProjectName": project["name"] if project else "", "IssueRemark": i["remark"],
            "LastRemark": i["lastRemark"], "LastService": last_service(i) or "",
            "ClientId": str(i["client"]), "SiteId": str(i["site"]), "ServiceButtons": buttons}}


@route("GET", "ShowPreviousServices")
def show_previous_services(q, body):
    with LOCK:
        i = find_issue(q.get("issueId", ""))
        if i is None:
            return 404, {"message": "Issue not found"}
        return 200, {"PreviousServices": [
            {"ServiceStartTime": "%s %s" % (fmt(s["date"]), s["start"]),
             "TotalServiceMinutes": str(s["minutes"]), "ExecutiveName": name_of(s["executive"]),
             "ServiceProvided": s["remark"]} for s in services_of(i["id"])]}


@route("GET", "ShowPreviousIssues")
def show_previous_issues(q, body):
    with LOCK:
        client = q.get("clientID", "").strip()
        site = q.get("siteID", "").strip()
        if find("clients", client) is None or find("sites", site) is None:
            return 400, {"message": "Unknown client or site"}
        rows = []
        for i in newest_first(state()["issues"]):
            if str(i["client"]) != client or str(i["site"]) != site:
                continue
            services = services_of(i["id"])
            rows.append({"IssueId": i["id"], "AppointmentDate": appointment_text(i),
                         "Division": i["division"], "Category": i["category"], "Remarks": i["remark"],
                         "ServiceProvided": services[0]["remark"] if services else "",
                         "Status": i["closed"]})
        return 200, {"PreviousIssues": rows}


@route("GET", "GetIssueAllocationHistory")
def get_issue_allocation_history(q, body):
    with LOCK:
        i = find_issue(q.get("issueId", ""))
        if i is None:
            return 404, {"message": "Issue not found"}
        rows = [a for a in state()["allocations"] if a["issue"] == i["id"]]
        return 200, {"IssueAllocationHistory": [
            {"IssueId": i["id"], "AllocatedDate": fmt(a["date"]),
             "AllocatedByName": name_of(a["by"]), "AllocatedById": int(a["by"]) if a["by"] else 0,
             "OwnedByName": name_of(a["to"]), "OwnedById": int(a["to"])} for a in rows]}


@route("GET", "GetIssueAppointmentHistory")
def get_issue_appointment_history(q, body):
    with LOCK:
        i = find_issue(q.get("issueId", ""))
        if i is None:
            return 404, {"message": "Issue not found"}
        rows = [a for a in state()["appointments"] if a["issue"] == i["id"]]
        return 200, {"IssueAppointmentHistory": [
            {"ExecutiveName": name_of(a["executive"]),
             "LastAppointmentDate": "%s %s" % (fmt(a["date"]), a["time"]),
             "QuestionnaireAnswer": a["answer"]} for a in rows]}


@route("GET", "AllocateIssue")
def get_allocate_issue(q, body):
    """Current owner, appointment and sub-status of one issue (null date/time: no appointment)."""
    with LOCK:
        i = find_issue(q.get("IssueId", ""))
        if i is None:
            return 404, {"message": "Issue not found"}
        a = i.get("appointment")
        return 200, {"IssueId": i["id"], "IssueOwnedById": i["owner"] or "",
                     "IssueOwnedByName": name_of(i["owner"]),
                     "AppointmentDate": fmt(a["date"]) if a else None,
                     "Time": a["time"] + ":00" if a else None,
                     "SubStatusId": i.get("subStatus") or ""}


@route("POST", "AllocateIssue")
def post_allocate_issue(q, body):
    """Body (Allocateissue): IssueId, AllocatedToId, AppointmentDate "dd-MMM-yyyy H:m:s" or "",
    IssueSubstatusId, LoginUserId, Remark, AppointmentDetails [{QuestionnaireDetailsId,
    QuestionnaireAnswer}]. Empty fields leave that part as it is."""
    if not isinstance(body, dict):
        return 400, {"message": "JSON body expected"}
    with LOCK:
        i = find_issue(str(body.get("IssueId", "")))
        if i is None:
            return 404, {"message": "Issue not found"}
        to = str(body.get("AllocatedToId") or "").strip()
        if to and employee(to) not in executives():
            return 400, {"message": "Unknown executive"}
        sub = str(body.get("IssueSubstatusId") or "").strip()
        sub_row = find("subStatuses", sub) if sub else None
        if sub and sub_row is None:
            return 400, {"message": "Unknown sub-status"}
        appointment = None
        text = str(body.get("AppointmentDate") or "").strip()
        if text:
            date_part, _, time_part = text.partition(" ")
            d, t = parse_ddmmmyyyy(date_part), parse_time(time_part)
            if d is None or t is None:
                return 400, {"message": "AppointmentDate must be dd-MMM-yyyy H:m:s"}
            appointment = {"date": iso(d), "time": t}
        answers = [str(a.get("QuestionnaireAnswer") or "") for a in body.get("AppointmentDetails") or []
                   if isinstance(a, dict)]
        by = str(body.get("LoginUserId") or "").strip()
        if to and to != i["owner"]:
            state()["allocations"].append({"issue": i["id"], "date": iso(today()), "by": by, "to": to})
            i["owner"] = to
            if not i.get("subStatus"):
                i["subStatus"] = state()["subStatuses"][0]["id"]
        if sub_row:
            i["subStatus"] = sub_row["id"]
            i["closed"] = bool(sub_row.get("closes"))
        if appointment and appointment != i.get("appointment"):
            i["appointment"] = appointment
            state()["appointments"].append({"issue": i["id"], "date": appointment["date"],
                                            "time": appointment["time"], "executive": i["owner"],
                                            "answer": next((a for a in answers if a), "")})
        remark = str(body.get("Remark") or "").strip()
        if remark:
            i["lastRemark"] = remark
        return 200, {"message": "Issue allocated"}
