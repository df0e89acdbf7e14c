#!/usr/bin/env bash
# Build step for Maven (exec-maven-plugin): unpacks the AARs that dependency:copy-dependencies put
# under target/aars, puts their classes into target/classes, and has aapt make R and
# target/resources.ap_ (res and assets) for Robolectric. $1 is the support library version.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/generated-sources/r
for aar in $(find target/aars -name '*.aar'); do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        unzip -qo "$jar" -d target/classes
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S "target/aar/appcompat-v7-$1/res" -S "target/aar/recyclerview-v7-$1/res" \
    -S "target/aar/support-compat-$1/res" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat \
    -J target/generated-sources/r -F target/resources.ap_
