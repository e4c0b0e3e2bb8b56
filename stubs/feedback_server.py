#!/usr/bin/env python3
"""Stand-in for the feedback server that fankuiActivity posts to; the real one can't be had here.

Listens on 127.0.0.1 (port: first argument, default 8001) and takes POST /fankui with the JSON
{"fankui": ..., "shibiebiaoshifu": ...} that the app sends. Each feedback is appended with its
device id to feedback.jsonl (or the file named by the second argument). The reply is 0 when
"fankui" is a non-empty text, 1 otherwise.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8001
STORE = sys.argv[2] if len(sys.argv) > 2 else "feedback.jsonl"


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/fankui":
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            data = json.loads(body)
        except ValueError:
            data = None
        fankui = data.get("fankui") if isinstance(data, dict) else None
        ok = isinstance(fankui, str) and fankui != ""
        if ok:
            with open(STORE, "a", encoding="utf-8") as store:
                record = {"fankui": fankui, "shibiebiaoshifu": data.get("shibiebiaoshifu")}
                store.write(json.dumps(record, ensure_ascii=False) + "\n")
        reply = b"0" if ok else b"1"
        self.send_response(200)
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
