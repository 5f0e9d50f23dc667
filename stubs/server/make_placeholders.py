#!/usr/bin/env python3
# Stand-in for the app's server (not a defect): writes the small placeholder pictures the
# stand-in server serves under Public/ (stubs/server/files/). Each picture is one solid shape
# in its own colour on a light background; the list of pictures is every .png/.jpg path named
# in data.json. Run: python3 stubs/server/make_placeholders.py
import colorsys
import os
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))


def chunk(kind, data):
    c = struct.pack(">I", len(data)) + kind + data
    return c + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)


def png(width, height, pixel):
    rows = bytearray()
    for y in range(height):
        rows.append(0)
        for x in range(width):
            rows.extend(pixel(x, y))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"tEXt", b"Comment\x00placeholder picture of the stand-in server")
            + chunk(b"IDAT", zlib.compress(bytes(rows), 9))
            + chunk(b"IEND", b""))


def picture(index, count, wide):
    w, h = (240, 135) if wide else (96, 96)
    r, g, b = colorsys.hsv_to_rgb(index / float(count), 0.75, 0.85)
    fg = (int(r * 255), int(g * 255), int(b * 255))
    bg = (245, 245, 240)
    cx, cy, size = w / 2.0, h / 2.0, min(w, h) * 0.36
    shape = index % 4

    def inside(x, y):
        dx, dy = x + 0.5 - cx, y + 0.5 - cy
        if shape == 0:
            return dx * dx + dy * dy <= size * size
        if shape == 1:
            return abs(dx) <= size and abs(dy) <= size
        if shape == 2:
            return abs(dx) + abs(dy) <= size * 1.2
        return -size <= dy <= size and abs(dx) <= (dy + size) / 2.0

    return png(w, h, lambda x, y: fg if inside(x, y) else bg)


def main():
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        text = f.read()
    paths = sorted({p for p in text.split('"')
                    if p.startswith("Public/") and p.endswith((".png", ".jpg"))})
    for i, path in enumerate(paths):
        target = os.path.join(HERE, "files", path[len("Public/"):])
        os.makedirs(os.path.dirname(target), exist_ok=True)
        name = os.path.basename(path)
        wide = not name.startswith(("cat", "head", "org", "teacher", "news2"))
        with open(target, "wb") as out:
            out.write(picture(i, len(paths), wide))
    print("wrote %d pictures" % len(paths))


if __name__ == "__main__":
    main()
