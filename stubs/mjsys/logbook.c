/*
 * Stand-in for the log book of the controller's native library mjsys: the natives of
 * at.dravovio.sys.m1.util.LogBook. Each entry is one line appended to the file that the
 * environment variable MJSYS_LOGBOOK names (default: mjsys-logbook.txt in $TMPDIR or /tmp),
 * in the ':'-separated fields of the controller's log: #number:ticks:task:date:type:message.
 */
#include "mjsys.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static pthread_mutex_t loglock = PTHREAD_MUTEX_INITIALIZER;
static unsigned int next_entry;   /* 0: not yet counted from the file */

static void logbook_path(char *buf, size_t size)
{
	const char *p = getenv("MJSYS_LOGBOOK");
	const char *tmp = getenv("TMPDIR");

	if (p != NULL && *p != 0)
		snprintf(buf, size, "%s", p);
	else
		snprintf(buf, size, "%s/mjsys-logbook.txt", tmp != NULL && *tmp != 0 ? tmp : "/tmp");
}

static unsigned int count_lines(const char *path)
{
	FILE *f = fopen(path, "r");
	unsigned int n = 0;
	int c;

	if (f == NULL)
		return 0;
	while ((c = fgetc(f)) != EOF)
		if (c == '\n')
			n++;
	fclose(f);
	return n;
}

void mj_log(const char *type, const char *msg)
{
	char path[4096], task[32] = "", *line;
	time_t now = time(NULL);
	struct tm tm;
	size_t i, n = strlen(msg);
	FILE *f;

	line = malloc(n + 1);
	if (line == NULL)
		return;
	for (i = 0; i < n; i++)
		line[i] = (msg[i] == '\n' || msg[i] == '\r') ? ' ' : msg[i];
	line[n] = 0;
	pthread_getname_np(pthread_self(), task, sizeof task);
	localtime_r(&now, &tm);
	logbook_path(path, sizeof path);

	pthread_mutex_lock(&loglock);
	if (next_entry == 0)
		next_entry = count_lines(path) + 1;
	f = fopen(path, "a");
	if (f != NULL) {
		fprintf(f, "#%u:%10u:%-15s:%04d-%02d-%02d %02d.%02d.%02d:%s:%s\n",
		        next_entry++, mj_ticks(), task, tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday,
		        tm.tm_hour, tm.tm_min, tm.tm_sec, type, line);
		fclose(f);
	}
	pthread_mutex_unlock(&loglock);
	free(line);
}

static void log_java(JNIEnv *env, const char *type, jstring msg)
{
	const char *c;

	if (msg == NULL) {
		mj_log(type, "null");
		return;
	}
	c = (*env)->GetStringUTFChars(env, msg, NULL);
	if (c == NULL)
		return;
	mj_log(type, c);
	(*env)->ReleaseStringUTFChars(env, msg, c);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_LogBook_error(JNIEnv *env, jclass cls, jstring msg)
{
	log_java(env, "Error", msg);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_LogBook_warning(JNIEnv *env, jclass cls, jstring msg)
{
	log_java(env, "Warning", msg);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_LogBook_info(JNIEnv *env, jclass cls, jstring msg)
{
	log_java(env, "Info", msg);
}
