"""Notification and swipe in/out endpoints of the server stand-in.

State: DATA["issues"]["notificationTypes"] [{id, name}],
DATA["issues"]["notifications"] [{to, type, client (id or null), date, time "HH:mm", title,
details, messageType "Info"|"Error"|..., sent}], and DATA["staff"]["attendance"] for swipes.
"""
import datetime

from core import route, DATA, employee, parse_iso, LOCK
from issues import fmt, parse_ddmmmyyyy, find

DAYS = ["Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"]


@route("GET", "NameAndCountDetails")
def name_and_count_details(q, body):
    """Notification types with how many notifications the executive has of each."""
    with LOCK:
        contact = q.get("Id", "").strip()
        if q.get("Filter", "") != "Notify":
            return 400, {"message": "Unknown filter"}
        if employee(contact) is None:
            return 400, {"message": "Unknown executive"}
        notes = [n for n in DATA["issues"]["notifications"] if n["to"] == contact]
        return 202, {"NameAndCount": {"Table": [
            {"Id": t["id"], "Name": t["name"], "TotalCount": len([n for n in notes if n["type"] == t["id"]])}
            for t in DATA["issues"]["notificationTypes"]]}}


@route("GET", "NotificationDetails")
def notification_details(q, body):
    """The executive's notifications of one type (ProjectId) on one day; message is empty
    when there are some, else it says there are none (the app shows its no-data view)."""
    with LOCK:
        contact = q.get("ContactId", "").strip()
        if employee(contact) is None:
            return 400, {"message": "Unknown executive"}
        day = parse_ddmmmyyyy(q.get("Date", ""))
        if day is None:
            return 400, {"message": "Date must be dd-MMM-yyyy"}
        kind = q.get("ProjectId", "").strip()
        notes = [n for n in DATA["issues"]["notifications"]
                 if n["to"] == contact and str(n["type"]) == kind and n["date"] == day.isoformat()]
        rows = []
        for n in sorted(notes, key=lambda n: n["time"]):
            client = find("clients", n["client"]) if n.get("client") is not None else None
            rows.append({"ClientName": client["name"] if client else "", "MessageType": n["messageType"],
                         "MessageSentDate": fmt(n["date"]), "MessageTitle": n["title"],
                         "MessageDetails": n["details"], "MessageDate": fmt(day),
                         "MessageSentTime": n["time"], "IsMessageSent": "1" if n["sent"] else "0"})
        return 202, {"message": "" if rows else "No notifications found", "Data": rows}


def minutes(hhmm):
    h, m = hhmm.split(":")
    return int(h) * 60 + int(m)


@route("GET", "swipeinout")
def swipe_in_out(q, body):
    """Attendance rows of one executive in one month: date, in, out and the hours between."""
    with LOCK:
        contact = q.get("contactid", "").strip()
        try:
            month, year = int(q.get("month", "")), int(q.get("year", ""))
            datetime.date(year, month, 1)
        except ValueError:
            return 400, {"message": "month must be 1-12 and year a number"}
        if employee(contact) is None:
            return 400, {"message": "Unknown executive"}
        rows = []
        for a in sorted(DATA["staff"].get("attendance", []), key=lambda a: a["date"]):
            d = parse_iso(a["date"])
            if a["employee"] != contact or d.month != month or d.year != year:
                continue
            hours = ""
            if a.get("out"):
                spent = max(0, minutes(a["out"]) - minutes(a["in"]))
                hours = "%02d:%02d" % (spent // 60, spent % 60)
            rows.append({"SwipeDate": DAYS[d.weekday()] + " " + fmt(d), "Intime": a["in"],
                         "OutTime": a.get("out") or "", "PresentHours": hours})
        return 200, {"Swipeinoutime": rows}
