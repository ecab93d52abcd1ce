/*
 * Stand-in for the system part of the controller's native library mjsys: the natives of
 * at.dravovio.sys.m1.util.M1System. The clock ticks at MJ_CLOCK_RATE from the moment the
 * library is loaded; process-value memory lives behind 32-bit addresses that mj_mem maps
 * back to host memory.
 */
#include "mjsys.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>

#define MJ_CLOCK_RATE 100

#define MAX_BLOCKS 1024
#define MEM_BASE   0x00100000u
#define MEM_ALIGN  16u

struct block {
	uint32_t addr;      /* 0: slot free */
	int len;
	unsigned char *ptr;
};

static struct block blocks[MAX_BLOCKS];
static uint32_t next_addr = MEM_BASE;
static pthread_mutex_t memlock = PTHREAD_MUTEX_INITIALIZER;

static struct timespec t0;
static pthread_once_t t0once = PTHREAD_ONCE_INIT;

/* time inside cycles, per thread and in all */
static __thread struct timespec cycle_begin;
static __thread int in_cycle;
static long long cycle_ns;
static long long cycles;
static pthread_mutex_t cyclelock = PTHREAD_MUTEX_INITIALIZER;

static void start_clock(void)
{
	clock_gettime(CLOCK_MONOTONIC, &t0);
}

static long long since_start_ns(void)
{
	struct timespec now;

	pthread_once(&t0once, start_clock);
	clock_gettime(CLOCK_MONOTONIC, &now);
	return (now.tv_sec - t0.tv_sec) * 1000000000LL + (now.tv_nsec - t0.tv_nsec);
}

int mj_clock_rate(void)
{
	return MJ_CLOCK_RATE;
}

uint32_t mj_ticks(void)
{
	return (uint32_t) (since_start_ns() * MJ_CLOCK_RATE / 1000000000LL);
}

void *mj_mem(uint32_t addr, int len)
{
	void *p = NULL;
	int i;

	pthread_mutex_lock(&memlock);
	for (i = 0; i < MAX_BLOCKS; i++) {
		struct block *b = &blocks[i];
		if (b->addr != 0 && addr >= b->addr && len >= 0
		    && (uint64_t) addr + (uint64_t) len <= (uint64_t) b->addr + (uint64_t) b->len) {
			p = b->ptr + (addr - b->addr);
			break;
		}
	}
	pthread_mutex_unlock(&memlock);
	return p;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_M1System_clockRateGet(JNIEnv *env, jclass cls)
{
	return MJ_CLOCK_RATE;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_M1System_cycleStart(JNIEnv *env, jclass cls)
{
	pthread_once(&t0once, start_clock);
	clock_gettime(CLOCK_MONOTONIC, &cycle_begin);
	in_cycle = 1;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_M1System_cycleEnd(JNIEnv *env, jclass cls)
{
	struct timespec now;

	if (!in_cycle)
		return;
	clock_gettime(CLOCK_MONOTONIC, &now);
	in_cycle = 0;
	pthread_mutex_lock(&cyclelock);
	cycle_ns += (now.tv_sec - cycle_begin.tv_sec) * 1000000000LL
		+ (now.tv_nsec - cycle_begin.tv_nsec);
	cycles++;
	pthread_mutex_unlock(&cyclelock);
}

/* microseconds since the system (the library) started */
JNIEXPORT jlong JNICALL
Java_at_dravovio_sys_m1_util_M1System_getProcTime(JNIEnv *env, jclass cls)
{
	return (jlong) (since_start_ns() / 1000);
}

/* zero-filled memory at a new address; 0 when length is not positive or no slot is free */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_M1System_memPAlloc(JNIEnv *env, jclass cls, jint length, jint flags)
{
	uint32_t addr = 0;
	unsigned char *p;
	int i;

	if (length <= 0)
		return 0;
	p = calloc(1, (size_t) length);
	if (p == NULL)
		return 0;
	pthread_mutex_lock(&memlock);
	for (i = 0; i < MAX_BLOCKS; i++) {
		if (blocks[i].addr == 0) {
			addr = next_addr;
			next_addr += ((uint32_t) length + MEM_ALIGN - 1) / MEM_ALIGN * MEM_ALIGN + MEM_ALIGN;
			blocks[i].addr = addr;
			blocks[i].len = length;
			blocks[i].ptr = p;
			break;
		}
	}
	pthread_mutex_unlock(&memlock);
	if (addr == 0)
		free(p);
	return (jint) addr;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_M1System_memFree(JNIEnv *env, jclass cls, jint addr)
{
	unsigned char *p = NULL;
	int i;

	pthread_mutex_lock(&memlock);
	for (i = 0; i < MAX_BLOCKS; i++) {
		if (blocks[i].addr != 0 && blocks[i].addr == (uint32_t) addr) {
			p = blocks[i].ptr;
			blocks[i].addr = 0;
			blocks[i].ptr = NULL;
			break;
		}
	}
	pthread_mutex_unlock(&memlock);
	free(p);
}

static int cpu_khz(void)
{
	FILE *f = fopen("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
	long khz = 0;

	if (f != NULL) {
		if (fscanf(f, "%ld", &khz) != 1)
			khz = 0;
		fclose(f);
	}
	return (int) khz;
}

static void set_int(JNIEnv *env, jclass c, jobject o, const char *field, long long v)
{
	jfieldID id = (*env)->GetFieldID(env, c, field, "I");

	if (id != NULL)
		(*env)->SetIntField(env, o, id, (jint) v);
}

JNIEXPORT jobject JNICALL
Java_at_dravovio_sys_m1_util_M1System_getSysCpuInf(JNIEnv *env, jclass cls)
{
	jclass c = (*env)->FindClass(env, "at/dravovio/sys/m1/util/SysCpuInf");
	jmethodID ctor;
	jobject o;
	long long dram = (long long) sysconf(_SC_PHYS_PAGES) * sysconf(_SC_PAGESIZE);
	long long hz = (long long) cpu_khz() * 1000;

	if (c == NULL || (ctor = (*env)->GetMethodID(env, c, "<init>", "()V")) == NULL)
		return NULL;
	o = (*env)->NewObject(env, c, ctor);
	if (o == NULL)
		return NULL;
	set_int(env, c, o, "cpuSwitch", 0);
	set_int(env, c, o, "procNum", 0);
	set_int(env, c, o, "cpuClock", hz > 0x7fffffff ? 0x7fffffff : hz);
	set_int(env, c, o, "tickRate", MJ_CLOCK_RATE);
	set_int(env, c, o, "timeSlice", 1);
	set_int(env, c, o, "totalTicks", mj_ticks());
	set_int(env, c, o, "auxClkRate", MJ_CLOCK_RATE);
	set_int(env, c, o, "restartCount", 0);
	set_int(env, c, o, "debugMode", 0);
	set_int(env, c, o, "sizeDRam", dram > 0x7fffffff || dram < 0 ? 0x7fffffff : dram);
	set_int(env, c, o, "sizeNVRam", 2048);
	set_int(env, c, o, "procType", 5);   /* M_CPU_PENTIUM4 */
	return o;
}
