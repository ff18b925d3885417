#!/bin/sh
# Unpacks the AARs that Maven resolved (their classes into target/classes) and runs aapt over the
# app's and their resources: R sources in target/r, the resource package in target/app.apk.
set -e
cd target
rm -rf aar r
mkdir -p aar r classes
n=0 res= pkgs=
for a in $(grep '\.aar\.path=' p | cut -d= -f2- | sort -u); do
    n=$((n + 1))
    unzip -qo "$a" -d aar/$n
    if [ -f aar/$n/classes.jar ]; then unzip -qo aar/$n/classes.jar -d classes; fi
    if [ -d aar/$n/res ]; then res="$res -S aar/$n/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$n/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J r -F app.apk
