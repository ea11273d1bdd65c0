#!/usr/bin/env bash
# Builds the app and runs its tests. Installs Debian's aapt and framework resources first when the
# machine lacks them (the build links the resources with them).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  sudo=$([ "$(id -u)" = 0 ] || echo sudo)
  $sudo apt-get update -q
  $sudo apt-get install -y -q aapt android-framework-res
fi
mvn -B -ntp test "$@"
