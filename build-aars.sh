#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin listed, puts their
# classes on the class paths, and has aapt make R and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
app=" $(tr ':' ' ' < $t/aars-app.txt) "
res=() pkgs=() n=0
for aar in $(tr ':' ' ' < $t/aars-all.txt); do
    n=$((n + 1)) d=$t/aars/$n
    unzip -qo "$aar" -d $d
    out=$t/test-classes
    if [[ $app == *" $aar "* ]]; then
        out=$t/classes
        [ -d $d/res ] && res+=(-S $d/res)
        if [ -d $d/res ] || [ -s $d/R.txt ]; then
            pkgs+=("$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)")
        fi
    fi
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=labalabipost.labalabiforwhatsapp
EOF
