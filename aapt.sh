#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AARs into target/aar. Needs Debian's aapt and android-framework-res:
#   apt-get install -y aapt android-framework-res
set -e
command -v aapt >/dev/null || { echo "aapt.sh: no aapt; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target
mkdir -p $T/r $T/classes $T/test-classes/com/android/tools
res=; pkgs=
for a in $T/aar/*.aar; do
  d=${a%.aar}
  [ -d $d ] || unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes    # AAR classes onto the class path
  [ -d $d/res ] && res="$res -S $d/res"
  # an R class for each library that has resources, in the package of its manifest
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J $T/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
# Robolectric reads this from the test class path (binary resources mode)
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $T/resources.ap_ com.quavera.smileservice > $T/test-classes/com/android/tools/test_config.properties
