#!/usr/bin/env python3
"""Stand-in for the outside address services that the app calls (they can't be reached here).

One plain-HTTP server on 127.0.0.1 answers all three, computing each answer from the request
over addresses.csv beside this file:
  /services/rest/suggestaddress.json  apikey, term         -> {"suggestion": [...]}
  /services/rest/parseaddress.json    address, apikey      -> {"AddressParseResult": {...}}
  /locationbox/services               Key, Cmd=Geocode, Typ=JSON, Latitude, Longitude
                                                           -> {"transactionid", "status", "geocode"}
Parameters come as a query string or a form body. Start it with:
  python3 stubs/address_service.py PORT
and start the app with -Dparitus.serviceBase=http://127.0.0.1:PORT.
"""
import csv, json, math, os, re, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

ADDRESSES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "addresses.csv")
STREET_TYPES = {"Caddesi": "MAINSTREET", "Bulvarı": "MAINSTREET", "Sokak": "STREET"}
NEAR_METRES = [(100, 3), (500, 2), (2000, 1)]  # distance to the nearest address -> reslevel


def lower(text):
    """Turkish lower case, one character for one."""
    return text.replace("I", "ı").replace("İ", "i").lower()


def words(text):
    return set(re.findall(r"\w+", lower(text)))


def text_of(a):
    return (f"{a['quarter']} Mahallesi {a['street']} {a['street_kind']} No:{a['door_no']} "
            f"{a['building']} {a['zip']} {a['town']}/{a['city']}")


with open(ADDRESSES, encoding="utf-8") as f:
    ADDRESS_ROWS = list(csv.DictReader(f))


def suggest(addresses, term):
    found = []
    for i, a in enumerate(addresses):
        text = text_of(a)
        at = lower(text).find(lower(term))
        if at >= 0:
            end = at + len(term)
            value = text[:at] + "<b>" + text[at:end] + "</b>" + text[end:]
            found.append({"id": str(i + 1), "value": value, "label": text})
    return {"suggestion": found}


def parse(addresses, address):
    given = words(address)
    best, best_score = None, 0
    for a in addresses:
        town, city = words(a["town"]) <= given, words(a["city"]) <= given
        if not (words(a["street"]) <= given and (town or city)):
            continue
        score = (500 + (150 if town and city else 0) + (150 if words(a["quarter"]) <= given else 0)
                 + (200 if a["door_no"] in given else 0))
        if score > best_score:
            best, best_score = a, score
    if best is None:
        hits = [{"original": text_of(a)} for a in addresses
                if given & (words(a["city"]) | words(a["town"]) | words(a["quarter"]) | words(a["street"]))]
        return {"AddressParseResult": {
            "normalizedAddress": address, "verificationScore": 0, "verificationType": "YOK",
            "locationType": "BULUNAMADI", "latitude": 0, "longitude": 0,
            "parsedAddress": {"original": address, "tokens": []}, "streetHits": hits}}
    door = best["door_no"] in given
    tokens = [{"tokenType": "QUARTER", "text": best["quarter"], "suffix": "Mahallesi"},
              {"tokenType": STREET_TYPES[best["street_kind"]], "text": best["street"],
               "suffix": best["street_kind"]},
              {"tokenType": "ZIP", "text": best["zip"]},
              {"tokenType": "TOWN", "text": best["town"]},
              {"tokenType": "CITY", "text": best["city"]}]
    return {"AddressParseResult": {
        "normalizedAddress": text_of(best), "verificationScore": best_score,
        "verificationType": "TAM" if door else "KISMI", "locationType": "KAPI" if door else "YOL",
        "latitude": float(best["latitude"]), "longitude": float(best["longitude"]),
        "parsedAddress": {"original": address, "city": best["city"], "town": best["town"],
                          "quarter": best["quarter"], "street": best["street"],
                          "zipCode": best["zip"], "tokens": tokens},
        "streetHits": []}}


def metres(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    h = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 2 * 6371000 * math.asin(math.sqrt(h))


def geocode(addresses, latitude, longitude):
    distance, a = min(((metres(latitude, longitude, float(a["latitude"]), float(a["longitude"])), a)
                       for a in addresses), key=lambda found: found[0])
    level = next((level for limit, level in NEAR_METRES if distance <= limit), 0)
    found = {"reslevel": level}
    if level:
        found.update({"resaddress": text_of(a), "latitude": float(a["latitude"]),
                      "longitude": float(a["longitude"]), "ilAdi": a["city"], "ilceAdi": a["town"],
                      "mahalleAdi": a["quarter"], "caddeAdi": a["street"] + " " + a["street_kind"],
                      "kapiNo": a["door_no"], "kapiAdi": a["building"]})
    return {"transactionid": str(uuid.uuid4()), "status": 200, "geocode": found}


class Handler(BaseHTTPRequestHandler):
    def answer(self, params):
        one = lambda name: params.get(name, [""])[0].strip()
        path = urlsplit(self.path).path
        addresses = ADDRESS_ROWS
        try:
            if path == "/services/rest/suggestaddress.json" and one("term"):
                body = suggest(addresses, one("term"))
            elif path == "/services/rest/parseaddress.json" and one("address"):
                body = parse(addresses, one("address"))
            elif path == "/locationbox/services" and one("Cmd") == "Geocode" and one("Typ") == "JSON":
                body = geocode(addresses, float(one("Latitude")), float(one("Longitude")))
            else:
                return self.send(400, b"")
        except ValueError:
            return self.send(400, b"")
        self.send(200, json.dumps(body, ensure_ascii=False).encode("utf-8"))

    def send(self, status, data):
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer(parse_qs(urlsplit(self.path).query))

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        params = parse_qs(urlsplit(self.path).query)
        params.update(parse_qs(self.rfile.read(length).decode("utf-8")))
        self.answer(params)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(f"address service stand-in on http://127.0.0.1:{sys.argv[1]}", flush=True)
    server.serve_forever()
