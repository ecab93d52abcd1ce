/*
 * Stand-in for the device part of the controller's native library mjsys: the natives of
 * at.dravovio.sys.m1.util.WatchDog, Alarm and Res (active visualisation user) and of
 * at.dravovio.sys.m1.awt.Display (backlight) and KeyPad (LEDs). The values live in this
 * process's memory, as the device would keep them.
 *
 * Watchdogs: create gives a new id (0 for an empty name or a timeout, in milliseconds, that is
 * not positive); trigger restarts the timeout and gives 0, -1 for an id that is not a live
 * watchdog, -2 (with an Error entry in the log book) when more than the timeout has passed
 * since the last trigger while the watchdog was enabled; disable stops the timing until the
 * next trigger; delete frees the id.
 * Alarm devices 1 (buzzer) and 2 (relay) keep attribute, value and time: 0, or -1 for another
 * device. Backlight: 0 to 100, -1 for another level; starts at 100. Keypad LEDs 0 to 31 are
 * set (0x1200) or cleared (0x1201): 0, or -1 for another LED or code.
 */
#include "mjsys.h"

#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define WD_MAX      64
#define WD_NAME_LEN 32

#define KBD_SET_LED   0x1200
#define KBD_CLEAR_LED 0x1201

struct watchdog {
	int id;                 /* 0: slot free */
	char name[WD_NAME_LEN];
	int timeout;            /* milliseconds */
	int enabled;
	long long last;         /* milliseconds of the last trigger (or of create) */
};

struct alarm {
	int attr, value, time;
};

static pthread_mutex_t devlock = PTHREAD_MUTEX_INITIALIZER;
static struct watchdog dogs[WD_MAX];
static int next_dog = 1;
static struct alarm alarms[3];
static int backlight = 100;
static uint32_t leds;
static char vis_user[64];

static long long now_ms(void)
{
	struct timespec t;

	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static struct watchdog *find_dog(int id)
{
	int i;

	for (i = 0; id != 0 && i < WD_MAX; i++)
		if (dogs[i].id == id)
			return &dogs[i];
	return NULL;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_WatchDog_create(JNIEnv *env, jobject self, jstring name, jint timeout)
{
	char n[WD_NAME_LEN];
	int i, id = 0;

	if (mj_jstr(env, name, n, sizeof n) <= 0 || timeout <= 0)
		return 0;
	pthread_mutex_lock(&devlock);
	for (i = 0; i < WD_MAX; i++) {
		if (dogs[i].id == 0) {
			id = next_dog++;
			dogs[i].id = id;
			strcpy(dogs[i].name, n);
			dogs[i].timeout = timeout;
			dogs[i].enabled = 1;
			dogs[i].last = now_ms();
			break;
		}
	}
	pthread_mutex_unlock(&devlock);
	return id;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_WatchDog_delete(JNIEnv *env, jobject self, jint id)
{
	struct watchdog *d;

	pthread_mutex_lock(&devlock);
	d = find_dog(id);
	if (d != NULL)
		d->id = 0;
	pthread_mutex_unlock(&devlock);
}

JNIEXPORT jlong JNICALL
Java_at_dravovio_sys_m1_util_WatchDog_trigger(JNIEnv *env, jobject self, jint id)
{
	char msg[WD_NAME_LEN + 64];
	struct watchdog *d;
	long long now = now_ms();
	int rc = -1;

	msg[0] = 0;
	pthread_mutex_lock(&devlock);
	d = find_dog(id);
	if (d != NULL) {
		rc = 0;
		if (d->enabled && now - d->last > d->timeout) {
			rc = -2;
			snprintf(msg, sizeof msg, "WatchDog %s: timeout of %d ms expired", d->name,
			         d->timeout);
		}
		d->enabled = 1;
		d->last = now;
	}
	pthread_mutex_unlock(&devlock);
	if (msg[0] != 0)
		mj_log("Error", msg);
	return rc;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_WatchDog_disable(JNIEnv *env, jobject self, jint id)
{
	struct watchdog *d;

	pthread_mutex_lock(&devlock);
	d = find_dog(id);
	if (d != NULL)
		d->enabled = 0;
	pthread_mutex_unlock(&devlock);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_Alarm_setAlarm(JNIEnv *env, jclass cls, jint device, jint attr,
	jint value, jint time)
{
	if (device < 1 || device > 2)
		return -1;
	pthread_mutex_lock(&devlock);
	alarms[device].attr = attr;
	alarms[device].value = value;
	alarms[device].time = time;
	pthread_mutex_unlock(&devlock);
	return 0;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_awt_Display_setBacklight(JNIEnv *env, jclass cls, jint level)
{
	if (level < 0 || level > 100)
		return -1;
	pthread_mutex_lock(&devlock);
	backlight = level;
	pthread_mutex_unlock(&devlock);
	return 0;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_awt_Display_getBacklight(JNIEnv *env, jclass cls)
{
	int level;

	pthread_mutex_lock(&devlock);
	level = backlight;
	pthread_mutex_unlock(&devlock);
	return level;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_awt_KeyPad_padNat(JNIEnv *env, jclass cls, jint ctrl, jint led)
{
	if (led < 0 || led > 31 || (ctrl != KBD_SET_LED && ctrl != KBD_CLEAR_LED))
		return -1;
	pthread_mutex_lock(&devlock);
	if (ctrl == KBD_SET_LED)
		leds |= 1u << led;
	else
		leds &= ~(1u << led);
	pthread_mutex_unlock(&devlock);
	return 0;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_Res_setActiveVisUser(JNIEnv *env, jclass cls, jstring user)
{
	char u[sizeof vis_user];

	mj_jstr(env, user, u, sizeof u);
	pthread_mutex_lock(&devlock);
	strcpy(vis_user, u);
	pthread_mutex_unlock(&devlock);
}

JNIEXPORT jstring JNICALL
Java_at_dravovio_sys_m1_util_Res_getActiveVisUser(JNIEnv *env, jclass cls)
{
	char u[sizeof vis_user];

	pthread_mutex_lock(&devlock);
	strcpy(u, vis_user);
	pthread_mutex_unlock(&devlock);
	return (*env)->NewStringUTF(env, u);
}
