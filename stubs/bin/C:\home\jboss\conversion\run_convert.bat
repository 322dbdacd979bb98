#!/bin/sh
# Stand-in for FlashSpring's run_convert.bat, which turns the conversion folder's file.ppt
# into the Flash movie file.swf. No Flash renderer here: it writes a small empty movie
# (one blank frame) at the conversion folder's file.swf, next to file.ppt.
dir='c:\home\jboss\conversion'
printf 'FWS\006\021\000\000\000\000\000\014\001\000\100\000\000\000' > "$(printf '%s' "$dir")\\file.swf"
