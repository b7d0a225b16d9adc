#!/bin/sh
# Installs the host (Debian's Gradle, Android plugin and SDK) and makes the stand-in for the SDK
# platform that Debian does not package: android-16 in Debian's SDK folder, holding android.jar
# from Maven. Safe to run again.
set -e
packages="gradle libgradle-android-plugin-java android-sdk libjaxb-java"
if ! dpkg -s $packages >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends $packages >/dev/null
fi
platform=/usr/lib/android-sdk/platforms/android-16
if [ ! -f $platform/android.jar ]; then
    mkdir -p $platform
    mvn -q -B dependency:copy -Dartifact=com.google.android:android:4.1.1.4 -DoutputDirectory=$platform
    mv $platform/android-4.1.1.4.jar $platform/android.jar
fi
printf 'Pkg.Desc=Android SDK Platform 4.1\nPkg.Revision=1\nAndroidVersion.ApiLevel=16\nPlatform.Version=4.1\nLayoutlib.Api=8\nLayoutlib.Revision=1\nPlatform.MinToolsRev=20\n' > $platform/source.properties
printf 'ro.build.version.sdk=16\nro.build.version.release=4.1\n' > $platform/build.prop
