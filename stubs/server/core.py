"""Shared state and helpers of the company-server stand-in (see server.py)."""
import datetime
import json
import os
import threading

ROUTES = {}
DATA = {}
LOCK = threading.Lock()


def route(method, name):
    """Register fn(q, body) -> (status, dict) for METHOD and the last path segment."""
    def register(fn):
        ROUTES[(method.upper(), name)] = fn
        return fn
    return register


def today():
    return datetime.date.today()


def iso(d):
    return d.isoformat()


def parse_iso(s):
    return datetime.date.fromisoformat(s)


def _convert(node):
    # {"offset": n} -> {"date": today+n}; employee "birthday": n -> "MM-dd" of today+n
    if isinstance(node, list):
        return [_convert(x) for x in node]
    if not isinstance(node, dict):
        return node
    out = {}
    for k, v in node.items():
        if k == "offset" and isinstance(v, int):
            out["date"] = iso(today() + datetime.timedelta(days=v))
        elif k == "birthday" and isinstance(v, int) and not isinstance(v, bool):
            out[k] = (today() + datetime.timedelta(days=v)).strftime("%m-%d")
        else:
            out[k] = _convert(v)
    return out


def load(folder):
    DATA.clear()
    for fname in sorted(os.listdir(folder)):
        if fname.endswith(".json"):
            with open(os.path.join(folder, fname), encoding="utf-8") as f:
                DATA[fname[:-5]] = _convert(json.load(f))


def employees():
    return DATA.get("staff", {}).get("employees", [])


def employee(id):
    id = str(id).strip()
    for e in employees():
        if e["id"] == id:
            return e
    return None


def team_of(lead_id):
    lead_id = str(lead_id).strip()
    lead = employee(lead_id)
    team = [e for e in employees() if e.get("lead") == lead_id and e["id"] != lead_id]
    return ([lead] if lead else []) + team


def is_lead(id):
    id = str(id).strip()
    return any(e.get("lead") == id and e["id"] != id for e in employees())
