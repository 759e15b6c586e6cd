#!/bin/bash
# Run by Maven (generate-sources). Unpacks the AARs that maven-dependency-plugin copied: their
# classes go to target/classes (test-only ones to target/test-classes), their res/ to aapt, which
# links them with the app's resources against Debian's framework-res.apk into R classes for the app
# and every AAR package, and into target/resources.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r
res=()
packages=
for aar in target/aars/*.aar target/test-aars/*.aar; do
	[ -f "$aar" ] || continue
	dir=target/aar/$(basename "$aar" .aar)
	rm -rf "$dir"
	unzip -q "$aar" -d "$dir"
	classes=target/classes
	case $aar in target/test-aars/*) classes=target/test-classes ;; esac
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -q -o "$jar" -d $classes
	done
	if [ -d "$dir/res" ]; then
		# aapt 1 does not know <id name=...>, which newer AARs use.
		grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
		res+=(-S "$dir/res")
		packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
	-S src/main/res "${res[@]}" --extra-packages "${packages#:}" \
	-J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.valmevia.filemanager
EOF
