"""Stand-in for the company server the app talks to, written for local runs and tests.

Not the real server: a small plain imitation that answers the app's calls from the
seed data in data/*.json (kept in memory; every start begins from the seed again).
Start: python3 server.py [--port 18765] [--data data]
"""
import argparse
import json
import os
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)

import core  # noqa: E402


def parse_query(query):
    q = {}
    for part in query.split("&"):
        if not part:
            continue
        key, _, value = part.partition("=")
        q[urllib.parse.unquote(key)] = urllib.parse.unquote(value)
    return q


class Handler(BaseHTTPRequestHandler):
    # HTTP/1.0: every reply closes its connection, so no client keeps one to a server that a
    # test has since stopped and started again.

    def parse_request(self):
        # The app puts raw spaces in query values: take the target as everything
        # between the method and the trailing "HTTP/1.x", then let the base class
        # parse a clean request line.
        self.raw_target = None
        line = self.raw_requestline.rstrip(b"\r\n")
        words = line.split(b" ")
        if len(words) >= 3 and words[-1].startswith(b"HTTP/"):
            target = b" ".join(words[1:-1]).strip()
            try:
                self.raw_target = target.decode("utf-8")
            except UnicodeDecodeError:
                self.raw_target = target.decode("iso-8859-1")
            self.raw_requestline = words[0] + b" / " + words[-1] + b"\r\n"
        ok = super().parse_request()
        if ok and self.raw_target is not None:
            self.path = self.raw_target
        return ok

    def _reply(self, status, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Cache-Control", "no-store")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def _handle(self):
        path, _, query = self.path.partition("?")
        name = path.rstrip("/").rsplit("/", 1)[-1]
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        body = None
        if raw.strip():
            try:
                body = json.loads(raw.decode("utf-8"))
            except ValueError:
                return self._reply(400, {"message": "body is not JSON"})
        fn = core.ROUTES.get((self.command, name))
        if fn is None:
            return self._reply(404, {"message": "no such endpoint: %s %s" % (self.command, name)})
        try:
            status, obj = fn(parse_query(query), body)
        except Exception as e:  # a bad request must not kill the server
            self.log_error("%s %s failed: %r", self.command, name, e)
            status, obj = 500, {"message": "server error"}
        self._reply(status, obj)

    do_GET = do_POST = do_PATCH = do_PUT = do_DELETE = _handle


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=18765)
    ap.add_argument("--data", default=os.path.join(HERE, "data"))
    args = ap.parse_args()
    core.load(args.data)
    for module in ("staff", "leave", "issues", "notify"):
        __import__(module)
    ThreadingHTTPServer.allow_reuse_address = True
    ThreadingHTTPServer.daemon_threads = True
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on 127.0.0.1:%d" % args.port, flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
