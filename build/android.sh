#!/usr/bin/env bash
# Android build step that Maven runs at generate-sources (pom.xml): unpacks the AARs that
# dependency:copy-dependencies left in target/aars, puts their classes on the class paths, and runs
# Debian's aapt over the app's and the libraries' resources. It writes every package's R class and
# the resource apk that Robolectric loads (named in test_config.properties).
set -euo pipefail
fw=$1
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  main=1
  if [[ $aar == */test/* ]]; then
    [ -e "$t/aars/main/$name.aar" ] && continue
    main=0
  fi
  d=$t/aar/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    # This aapt rejects <id name="..."/> in values; it takes the older <item type="id" .../>.
    if [ -d "$d/res" ]; then
      grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    fi
  fi
  dest=$t/classes
  ((main)) || dest=$t/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  if ((main)); then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/app.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.apk
android_custom_package=com.velviVex.balajigroupsalesmen
PROPS
