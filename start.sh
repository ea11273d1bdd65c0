#!/usr/bin/env bash
# The start command: builds the app, then runs src/test/java/cn/drabetor/zone/StartApp.kt, which starts
# the backend stand-in (stubs/backend) and the program under Robolectric, and prints what the first
# screen shows (surefire keeps a test's output in its report file; it is printed from there).
cd "$(dirname "$0")"
./build.sh -q -Dtest=StartApp "$@"
status=$?
cat target/surefire-reports/cn.drabetor.zone.StartApp-output.txt 2>/dev/null | grep -v '^\[Robolectric\] WARN'
exit $status
